#!/usr/bin/env bash
# Android steps Maven has no plugin for: puts each AAR's classes on the class paths and links
# the app's resources with the libraries' ones through aapt2 (R classes, resources.ap_), then
# tells Robolectric where the merged manifest, resources and assets are.
# Usage: android.sh <framework-res.apk> <app package>; run from the project root by Maven.
set -euo pipefail
android_jar=$1; app_package=$2
t=target; work=$t/android
mkdir -p $work/compiled $work/assets $t/classes $t/test-classes $t/generated-sources/r

unpack() {  # unpack <aar> <classes dir>: echoes the compiled resources zip, if any
  local aar=$1 out=$2 name; name=$(basename "$aar" .aar)
  local dir=$work/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; (cd "$dir" && jar xf "$OLDPWD/$aar")
  fi
  if [ ! -f "$out/.unpacked-$name" ]; then
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$OLDPWD/$j")
    done
    rm -rf "$out/module-info.class" "$out/META-INF/MANIFEST.MF"
    touch "$out/.unpacked-$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$work/compiled/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$work/compiled/$name.zip"
    echo "$work/compiled/$name.zip"
  fi
}

overlays=(); packages=()
for aar in $t/aars/main/*.aar; do
  zip=$(unpack "$aar" $t/classes)
  if [ -n "$zip" ]; then
    overlays+=(-R "$zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/aar/$(basename "$aar" .aar)/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $t/aars/test/*.aar; do unpack "$aar" $t/test-classes > /dev/null; done

# Linked apart and moved in only when changed, so a test run reading the old one is not disturbed.
rm -rf $work/app.zip $work/r.new
aapt2 compile --dir src/main/res -o $work/app.zip
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$android_jar" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R $work/app.zip --java $work/r.new --extra-packages "$extra" \
  -A $work/assets -o $work/resources.new
cmp -s $work/resources.new $work/resources.ap_ || mv $work/resources.new $work/resources.ap_
(cd $work/r.new && find . -name R.java) | while read -r r; do
  mkdir -p "$(dirname "$t/generated-sources/r/$r")"
  cmp -s "$work/r.new/$r" "$t/generated-sources/r/$r" || cp "$work/r.new/$r" "$t/generated-sources/r/$r"
done

mkdir -p $t/test-classes/com/android/tools
root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$work/resources.ap_
android_merged_assets=$root/$work/assets
android_custom_package=$app_package
PROPS
