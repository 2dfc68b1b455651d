package com.obmebex.gdx.manager.product;

/**
 * A product on sale: its prices as display text, its coin terms and its promotion. Equal by id.
 */
public class ProductInfo {

    private final String id;
    private final String promotion;
    private final String localizedPrice;
    private final String originalPrice;
    private final String coinPrice;
    private final String amount;
    private final String maxCoins;
    private final boolean discounted;

    public ProductInfo(String id, String promotion, String localizedPrice, String originalPrice, String coinPrice,
            String amount, String maxCoins, boolean discounted) {
        this.id = id;
        this.promotion = promotion;
        this.localizedPrice = localizedPrice;
        this.originalPrice = originalPrice;
        this.coinPrice = coinPrice;
        this.amount = amount;
        this.maxCoins = maxCoins;
        this.discounted = discounted;
    }

    public String getId() {
        return id;
    }

    /** The promotion's name; null or "" = none. */
    public String getPromotion() {
        return promotion;
    }

    /** The price to show, e.g. "12" or "12.5". */
    public String getLocalizedPrice() {
        return localizedPrice;
    }

    /** The price before the discount. */
    public String getOriginalPrice() {
        return originalPrice;
    }

    /** The price when coins are used. */
    public String getCoinPrice() {
        return coinPrice;
    }

    /** The amount charged without coins (float text). */
    public String getAmount() {
        return amount;
    }

    /** The most coins usable (int text), or null. */
    public String getMaxCoins() {
        return maxCoins;
    }

    public boolean isDiscounted() {
        return discounted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductInfo)) {
            return false;
        }
        String otherId = ((ProductInfo) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
