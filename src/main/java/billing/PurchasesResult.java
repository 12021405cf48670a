package billing;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/** Holds a billing result together with an optional list of purchases. */
public final class PurchasesResult {

  /**
   * Null when the result carries no purchases; check billingResult before reading it.
   */
  @Nullable
  public final List purchases;
  public final BillingResult billingResult;

  public PurchasesResult(
      BillingResult billingResult, @Nullable ArrayList purchases) {
    this.purchases = purchases;
    this.billingResult = billingResult;
  }
}
