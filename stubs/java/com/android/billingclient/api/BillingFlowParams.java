// Stand-in for Google Play Billing's billing-flow request. app/billing/GooglePayHelper.kt builds it
// field by field (its launchBillingFlow is the library's own, inlined), so the request's fields are
// open: whether the first product names its package, the obfuscated account and profile ids, the
// subscription update, the products with their offer tokens, the (always empty) old-style details
// list and the personalised-offer flag.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a billing-flow request whose fields the app fills directly; the nested builders take a
 * one-time offer token from product details and carry an old purchase token with its replacement
 * mode.
 */
public final class BillingFlowParams {
    public boolean productHasPackageName;
    public String obfuscatedAccountId;
    public String obfuscatedProfileId;
    public SubscriptionUpdateParams subscriptionUpdateParams;
    public List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
    public ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
    public boolean isOfferPersonalized;

    public BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Unlike the library's builder, this one has no build() and no setters for the account id,
     * profile id or personalised-offer flag; callers read its lists through the getters and fill
     * the BillingFlowParams fields themselves.
     */
    public static final class Builder {
        private List<ProductDetailsParams> productDetailsParamsList;
        private SubscriptionUpdateParams.Builder subscriptionUpdateParamsBuilder = SubscriptionUpdateParams.newBuilder();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.productDetailsParamsList = new ArrayList<>(list);
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams params) {
            this.subscriptionUpdateParamsBuilder = SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(params.oldPurchaseToken)
                    .setReplacementMode(params.replacementMode);
            return this;
        }

        public List<ProductDetailsParams> getProductDetailsParamsList() {
            return productDetailsParamsList;
        }

        public SubscriptionUpdateParams.Builder getSubscriptionUpdateParamsBuilder() {
            return subscriptionUpdateParamsBuilder;
        }
    }

    public static final class ProductDetailsParams {
        public final ProductDetails productDetails;
        public final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    this.offerToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
                }
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public ProductDetails getProductDetails() {
                return productDetails;
            }

            public String getOfferToken() {
                return offerToken;
            }

            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                if (offerToken == null) {
                    throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                }
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }

    public static final class SubscriptionUpdateParams {
        public final String oldPurchaseToken;
        public final int replacementMode;

        private SubscriptionUpdateParams(String oldPurchaseToken, int replacementMode) {
            this.oldPurchaseToken = oldPurchaseToken;
            this.replacementMode = replacementMode;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String oldPurchaseToken;
            private int replacementMode;

            public Builder setOldPurchaseToken(String oldPurchaseToken) {
                this.oldPurchaseToken = oldPurchaseToken;
                return this;
            }

            public Builder setReplacementMode(int replacementMode) {
                this.replacementMode = replacementMode;
                return this;
            }

            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(oldPurchaseToken, replacementMode);
            }
        }
    }
}
