// Stand-in for Play Billing's SkuDetailsParams(.Builder): which products to look up. build() hands
// back the filled builder as the query.
package billingparams;

import java.util.ArrayList;

public class SkuQueryBuilder {
    public ArrayList skuList;
    public String skuType;

    public SkuQueryBuilder build() {
        return this;
    }
}
