/*
 * Holds a purchase token, made through a Builder that refuses a missing token.
 */
package billing;

import androidx.annotation.NonNull;

public final class TokenParams {

    public static final class Builder {

        public String token;

        @NonNull
        public final TokenParams build() {
            String str = this.token;
            // Only null is rejected; an empty string passes here and is checked later by
            // consumePurchase.
            if (str != null) {
                TokenParams tokenParams = new TokenParams();
                tokenParams.token = str;
                return tokenParams;
            }
            throw new IllegalArgumentException("Purchase token must be set");
        }
    }

    public String token;
}
