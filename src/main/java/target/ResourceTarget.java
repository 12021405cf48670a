/*
 * Subclasses implement only onReady and onCleared. The Glide callbacks forward to them, dropping
 * the transition and passing the resource as a plain Object.
 */
package target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target at the original size that hands the loaded resource to onReady and a cleared
 * load to onCleared.
 */
public abstract class ResourceTarget<T> extends CustomTarget<T> {

    public abstract void onReady(@NonNull Object resource);

    public abstract void onCleared(@Nullable Drawable placeholder);

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        onReady(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // After a clear, Glide may reuse the resource, so onCleared must let go of it.
        onCleared(placeholder);
    }
}
