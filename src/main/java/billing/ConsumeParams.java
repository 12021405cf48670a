/*
 * Mutable holder for the purchase token that a consume request names.
 */
package billing;

@SuppressWarnings("unused")
public final class ConsumeParams {
  public String purchaseToken;

}
