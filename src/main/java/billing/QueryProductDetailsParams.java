package billing;

import com.google.android.gms.internal.play_billing.zzu;

/** Encapsulates the parameters used for querying product details. */
@SuppressWarnings({ "unused", "WeakerAccess"})
public final class QueryProductDetailsParams {

  // BillingTask casts each element to Product and reads element 0's type, so the list must be
  // non-empty.
  public final zzu productList;


  public QueryProductDetailsParams(Builder builder) {
    this.productList = builder.productList;
  }

  /** Type for product details to be queried. */
  @SuppressWarnings({ "unused", "WeakerAccess"})
  public static final class Product {

    public final String productType;

    public final String productId;


    // Only the first product's type is used for a whole query, so all entries should share one
    // type.
    public Product(Builder builder) {
      this.productId = builder.productId;
      this.productType = builder.productType;
    }

    /**
     * Builder to create type for product details to be queried.
     */
    public static final class Builder {
      public String productId;

      public String productType;

    }
  }

  /** Builder to create a QueryProductDetailsParams instance. */
  @SuppressWarnings({ "unused", "WeakerAccess"})
  public static final class Builder {
    public zzu productList;

  }
}
