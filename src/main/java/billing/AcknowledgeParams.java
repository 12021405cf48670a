/*
 * Plain holder for an acknowledge request's one field, which callers set directly.
 */
package billing;

@SuppressWarnings("unused")
public final class AcknowledgeParams {
  /**
   * Token of the purchase to acknowledge; handlePurchase checks it before the request.
   */
  public String purchaseToken;

}
