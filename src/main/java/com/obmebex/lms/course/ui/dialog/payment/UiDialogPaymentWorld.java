/*
 * Builds a payment dialog that offers one or two products from a module, with an optional coin
 * switch and promotion art. init places the frame and cancel button and calls showProducts. Its
 * first pass loads products, plus the wallet when available. Its second pass is posted to the
 * render thread after a successful load; it reads each product from GameManagers.products and lays
 * it out. Positions come from named placeholder entities in the loaded layout, found with
 * findEntity. Every placed entity joins entitySet, which playEntranceAnimation bounces into place
 * before animatedEntities and textEntities are tweened to FULL_SCALE.
 */
package com.obmebex.lms.course.ui.dialog.payment;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.motion.BounceMotion;
import com.obmebex.gdx.tween.motion.Motion;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.loader.LoadCallback;
import com.obmebex.gdx.loader.Loadable;
import com.obmebex.gdx.loader.Loaders;
import com.obmebex.gdx.manager.DialogManager;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.manager.ToastLayer;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.gdx.manager.product.ProductInfo;
import com.obmebex.gdx.shape.LineEntity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.text.TextFont;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.locale.Language;
import com.obmebex.gdx.util.NumberUtil;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.ServerPaths;
import com.obmebex.lib.gdx.core.Texts;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lms.course.ui.dialog.caution.UiDialogCautionGame;
import com.obmebex.lms.course.ui.dialog.payment.entity.DiscountSwitchEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UiDialogPaymentWorld extends DialogWorld {

    public static final String TAG = "UiDialogPaymentWorld";

    public static final int ZORDER_FRAME = 0;
    public static final int ZORDER_CONTENT = 1;
    /**
     * The cancel and buy buttons, and the product label.
     */
    public static final int ZORDER_BUTTON = 2;
    public static final int MAX_PRODUCTS = 2; //最大商品数量为2
    public static final int ZORDER_PRICE_FRAME = 3;
    public static final int ZORDER_PRICE = 4;
    public static final int ZORDER_STRIKE_LINE = 5;
    /**
     * Passed to Loaders.loadAll only when products and wallet are fetched together; the
     * products-only load takes no retry count.
     */
    public static final int LOAD_RETRIES = 5;

    public static final int ZORDER_PROMOTION = 10;
    /**
     * Equal to ZORDER_PROMOTION, so the promotion content shares one layer with the promotion
     * title and the detail button.
     */
    public static final int ZORDER_PROMOTION_CONTENT = ZORDER_PROMOTION;
    public static final int ZORDER_TOP = 11;

    public static final float PRESS_SCALE = 0.8f;
    public static final float FULL_SCALE = 1f;

    /**
     * The price text uses the Chinese size when Language.getLocale() is Locale.CHINESE; original
     * prices are drawn 4 smaller, so 20 or 18.
     */
    public static final int TEXT_SIZE_CHINESE = 24;
    public static final int TEXT_SIZE_DEFAULT = 22;

    public static final int COLOR_PRICE = 0xFDB52BFF; //黄色
    public static final int COLOR_MAX_USE = 0xCC0614FF;

    public static final String PROMOTION_ASSET_PATH = ServerPaths.root + "/payment/promotion/v1.0";

    /**
     * Copied from the first game argument in init. It picks the frame image, the coin image suffix
     * and whether one or two products are laid out.
     */
    public String variant;
    public TextFont font;

    //金币相关
    private SpriteEntity frameEntity;
    /**
     * Layout entity named "cancel", kept so shiftUnownedEntities can skip it and the promotion
     * branch can move it to the new frame's corner.
     */
    private SpriteEntity cancelButton;
    /**
     * These three coin image paths end in _one or _two after the variant and are built in init
     * before any product is laid out.
     */
    private String currentUseImagePath;
    private String maxUseImagePath;
    private String totalImagePath;

    //商品
    private String moduleId;
    /**
     * False until a load succeeds. showProducts uses it to choose between fetching and building.
     */
    private boolean productsReady;
    /**
     * Everything that slides in with the entrance bounce. Its updated bounds give the animation's
     * start height, and refreshFrame swaps the frame inside it.
     */
    private EntitySet entitySet;

    /**
     * Cancel button, price frames and buy buttons. Each is set to scale 0 when placed and is
     * tweened to FULL_SCALE only after the bounce ends.
     */
    private List<Entity> animatedEntities = new ArrayList<Entity>();
    /**
     * Price and original-price texts, reset to scale 0.01 and tweened in the same parallel
     * timeline as animatedEntities.
     */
    private List<TextEntity> textEntities = new ArrayList<TextEntity>();


    //促销相关
    public SpriteEntity promotionContentEntity;
    public SpriteEntity promotionDetailEntity;

    /**
     * Each product's price text, filled as products are laid out; the coin switch rewrites the
     * text of that same entity.
     */
    public Map<ProductInfo, TextEntity> productTextMap = new HashMap<ProductInfo, TextEntity>();

    public UiDialogPaymentWorld(DialogAsset dialogAsset) {
        super(dialogAsset, GdxConfig.width, GdxConfig.height);
    }

    @Override
    public void init() {
        super.init();

        // Reset here so each new world starts with the fetch pass of showProducts.
        productsReady = false;

        // 更改提示显示深度
        if (ToastManager.getInstance(ToastLayer.class) != null) {
            ToastManager.getInstance(ToastLayer.class).bindTo(TAG);
        }

        // Needs at least one game argument. Any value other than VARIANT_ONE gets the _two image
        // suffix below.
        variant = game.getArguments()[0];
        // Every module-specific image path below, for the cancel button, frame, products and
        // labels, is built from this id.
        moduleId = UiDialogPaymentGame.getInstance().getModuleId();

        loadSound("click_1");

        font = Fonts.main;
        entitySet = new EntitySet();

        // Must follow the entitySet creation and the reads of variant and moduleId, since
        // refreshFrame names its image from both and adds the frame to entitySet.
        refreshFrame(null);

        String variantPath = variant.equals(UiDialogPaymentGame.VARIANT_ONE) ? UiDialogPaymentGame.VARIANT_ONE : UiDialogPaymentGame.VARIANT_TWO;
        currentUseImagePath = asset.getBasePath() + "/img_current_use_" + variantPath + ".png";
        maxUseImagePath = asset.getBasePath() + "/img_max_use_" + variantPath + ".png";
        totalImagePath = asset.getBasePath() + "/img_total_" + variantPath + ".png";

        cancelButton = (SpriteEntity) findEntity("cancel");
        cancelButton.setZOrder(ZORDER_BUTTON);
        // Starts at scale 0; the entrance timeline raises it with the other animatedEntities.
        cancelButton.setScale(0f);

        // A module can swap the cancel image by shipping "<moduleId>_cancel.png", e.g.
        // english_cancel.png for module english; otherwise the layout's own image stays.
        String moduleCancelPath = asset.getBasePath() + "/" + moduleId + "_cancel.png";
        if (asset.exists(moduleCancelPath)) {
            cancelButton.setTextureRegion(asset.getTextureRegion(moduleCancelPath));
        }

        cancelButton.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                game.finish();
            }
        });

        animatedEntities.add(cancelButton);
        entitySet.add(cancelButton);

        // This first call only fetches; the layout is built when fetchProducts calls back here
        // with productsReady set.
        showProducts(UiDialogPaymentGame.getInstance().getProducts());
    }

    /**
     * 当钱包可以使用时，增加钱包相关的几个控件
     */
    private void addTotalEntities(String imgTotal, String txtTotal) {
        // 金币图片
        SpriteEntity imgTotalEntity = new SpriteEntity(asset.getTextureRegion(totalImagePath));
        // The two arguments name layout placeholders whose centres the new image and count take,
        // so the same code serves the single and double layouts.
        imgTotalEntity.setCenterPosition(findEntity(imgTotal).getCenterPosition());
        imgTotalEntity.setZOrder(ZORDER_CONTENT);
        addEntity(imgTotalEntity);
        entitySet.add(imgTotalEntity);

        // 金币数量
        int coins = GameManagers.wallet.isAvailable() ? GameManagers.wallet.getAccount().getCoinCount() : 0;
        // The count falls back to 0 with no wallet, but callers only get here after
        // isSwitchEnabled saw a nonzero balance.
        TextEntity txtTotalEntity = new TextEntity(String.valueOf(coins), 30, COLOR_PRICE, font);
        txtTotalEntity.setCenterPosition(findEntity(txtTotal).getCenterPosition());
        txtTotalEntity.setZOrder(ZORDER_CONTENT);
        addEntity(txtTotalEntity);
        entitySet.add(txtTotalEntity);
    }

    /**
     * Replaces the frame sprite. The old one is removed from the world and from entitySet. Then
     * frame_one or frame_two, with "_promotion" appended when a name is passed, is looked up first
     * as "<moduleId>_<name>.png" and then as "<name>.png". Example: module english, variant two,
     * with a promotion tries english_frame_two_promotion.png and then frame_two_promotion.png.
     */
    private void refreshFrame(String hasPromotion) {
        // 移除对话框框框
        if (frameEntity != null) {
            removeEntity(frameEntity);
            if (entitySet.contains(frameEntity)) {
                entitySet.remove(frameEntity);
            }
        }

        String frameImageName = variant.equals(UiDialogPaymentGame.VARIANT_ONE) ? "frame_one" : "frame_two";
        if (hasPromotion != null) {
            frameImageName += "_promotion";
        }

        TextureRegion frameTextureRegion = null;
        String frameOfModulePath = asset.getBasePath() + "/" + moduleId + "_" + frameImageName + ".png";
        String frameOfDefaultPath = asset.getBasePath() + "/" + frameImageName + ".png";
        if (asset.exists(frameOfModulePath)) {
            frameTextureRegion = asset.getTextureRegion(frameOfModulePath);
        } else {
            if (asset.exists(frameOfDefaultPath)) {
                frameTextureRegion = asset.getTextureRegion(frameOfDefaultPath);
            }
        }

        // 添加对话框框框
        if (frameTextureRegion != null) {
            frameEntity = new SpriteEntity(frameTextureRegion);
        }

        // Centred at (600, 400) plus the world offsets, behind everything else at ZORDER_FRAME.
        frameEntity.setCenterPosition(600f + getOffsetX(), 400f + getOffsetY());
        frameEntity.setZOrder(ZORDER_FRAME);
        addEntity(frameEntity);
        entitySet.add(frameEntity);
    }

    /**
     * Two passes keyed on productsReady. The loading pass fetches products and returns. The build
     * pass resolves the ids through GameManagers.products, lays out the variant's products, adds
     * promotion art when found and starts the entrance animation.
     */
    private void showProducts(String[] products) {
        // 判断是否已经加载了全部产品详情 (a product still missing then is reported below, not fetched again)
        if (productsReady) {

            for (Entity entity : getAllEntities()) {
                // The build pass sets visibility 0 on every entity present at that moment, while
                // the loading pass sets 1.
                entity.setVisibility(0);
            }

            ProductInfo[] productInfoArray;
            // Exactly two ids resolve both products; any other count resolves only the first, so
            // VARIANT_TWO needs two ids.
            if (products.length == MAX_PRODUCTS) {
                productInfoArray = new ProductInfo[] {GameManagers.products.getProduct(moduleId, products[0]), GameManagers.products.getProduct(moduleId, products[1])};
            } else {
                productInfoArray = new ProductInfo[] {GameManagers.products.getProduct(moduleId, products[0])};
            }

            for (int i = 0; i < productInfoArray.length; i++) {
                // A missing product shows the load-failed toast and returns before anything is
                // laid out, so no entrance animation runs and the dialog stays open.
                if (productInfoArray[i] == null) {
                    // 商品详情加载失败
                    ToastManager.getInstance().show(Texts.loadFailed);
                    return;
                }
            }

            if (variant.equals(UiDialogPaymentGame.VARIANT_ONE)) {
                addSingleProduct(productInfoArray[0]);
            } else if (variant.equals(UiDialogPaymentGame.VARIANT_TWO)) {
                addDoubleProducts(productInfoArray[0], productInfoArray[1]);
            }

            // The promotion name comes from the first product whose promotion is non-empty,
            // otherwise from the second; e.g. promotions "" and "spring" give "spring".
            String promotionName = null;
            if (productInfoArray.length > 0
                    && productInfoArray[0] != null
                    && productInfoArray[0].getPromotion() != null
                    && !productInfoArray[0].getPromotion().equals("")) {
                promotionName = productInfoArray[0].getPromotion();
            } else if (productInfoArray.length > 1
                    && productInfoArray[1] != null
                    && productInfoArray[1].getPromotion() != null
                    && !productInfoArray[1].getPromotion().equals("")) {
                promotionName = productInfoArray[1].getPromotion();
            }

            // Promotion art is used only when content_<name>.png exists; otherwise the plain frame
            // from init stays.
            if (promotionName != null && asset.exists(asset.getBasePath() + "/content_" + promotionName + ".png")) {

                float centerY = entitySet.getY();
                entitySet.setY(centerY + 100f);

                // The title is centred at (584.5, 60) plus offsets; the content image takes the
                // centre of the "promotion_content" placeholder.
                SpriteEntity promotionTitle = new SpriteEntity(asset.getTextureRegion(asset.getBasePath() + "/promotion_title.png"));
                promotionTitle.setCenterPosition(575f + 9.5f + getOffsetX(), 60f + getOffsetY());
                promotionTitle.setZOrder(ZORDER_PROMOTION);
                addEntity(promotionTitle);
                entitySet.add(promotionTitle);

                Vector2 promotionPosition = findEntity("promotion_content").getCenterPosition();
                Sprite contentSprite = new Sprite(asset.getTextureRegion(asset.getBasePath() + "/content_" + promotionName + ".png"));
                promotionContentEntity = new SpriteEntity(contentSprite);
                promotionContentEntity.setZOrder(ZORDER_PROMOTION_CONTENT);
                promotionContentEntity.setCenterPosition(promotionPosition);
                addEntity(promotionContentEntity);
                entitySet.add(promotionContentEntity);

                // Swaps in the _promotion frame, then moves the cancel button 10 in from the new
                // frame's right edge and 10 past its Y. Example: a frame at x 300 with width 600
                // puts the button at x 890.
                refreshFrame(promotionName);

                cancelButton.setCenterPosition(frameEntity.getX() + frameEntity.getWidth() - 10f, frameEntity.getY() + 10f);

                promotionDetailEntity = new SpriteEntity(asset.getTextureRegion(asset.getBasePath() + "/promotion_detail.png"));
                // The detail button sits at (1003, 217) plus offsets.
                promotionDetailEntity.setCenterPosition(1000f + 3f + getOffsetX(), 217f + getOffsetY());
                promotionDetailEntity.setZOrder(ZORDER_PROMOTION);
                addEntity(promotionDetailEntity);

                // The press effect and the click are separate listeners; the click opens the
                // caution dialog and leaves the payment dialog open.
                promotionDetailEntity.addTouchListener(new ScaleTouchEffect(promotionDetailEntity, PRESS_SCALE, 0.2f));

                promotionDetailEntity.addTouchListener(new ClickListener() {
                    @Override
                    public void onClick(Entity entity) {
                        playSound("click_1");
                        UiDialogCautionGame.getInstance().show();
                    }
                });
                entitySet.add(promotionDetailEntity);
            }

            playEntranceAnimation(promotionName);
        } else {
            for (Entity entity : getAllEntities()) {
                entity.setVisibility(1);
            }

            fetchProducts(products);
        }
    }

    /**
     * Single layout: the coin total uses placeholder img_total_one, and the product fills the
     * unsuffixed placeholders such as "product", "buy" and "price".
     */
    public void addSingleProduct(ProductInfo productInfo) {
        boolean useCoins = isSwitchEnabled();
        if (useCoins) {
            addTotalEntities("img_total_one", "txt_total");
        }

        // 商品详情
        addProductEntities(productInfo, "product", "buy", "price", "img_current_use", "txt_current_use", "img_max_use", "txt_max_use",
                "img_total", "txt_total", "switch");
    }

    /**
     * Two-product layout: one shared coin total at img_total_two, then the first product fills the
     * _left placeholders and the second the _right ones.
     */
    public void addDoubleProducts(final ProductInfo productInfoOne, final ProductInfo productInfoTwo) {
        boolean useCoins = isSwitchEnabled();

        if (useCoins) {
            addTotalEntities("img_total_two", "txt_total");
        }

        addProductEntities(productInfoOne, "product_left", "buy_left", "price_left", "img_current_use_left", "txt_current_use_left",
                "img_max_use_left", "txt_max_use_left", "img_total_left", "txt_total_left", "switch_left");
        addProductEntities(productInfoTwo, "product_right", "buy_right", "price_right", "img_current_use_right", "txt_current_use_right",
                "img_max_use_right", "txt_max_use_right", "img_total_right", "txt_total_right", "switch_right");
    }

    /**
     * Lays out one product against the named placeholders. It adds an image and an optional label,
     * the price frame and price text, a struck original price when discounted, coin widgets and a
     * switch when isSwitchEnabled, and the buy button. The price frame and buy button are existing
     * layout entities; the rest are created here. All of them join entitySet.
     */
    private void addProductEntities(final ProductInfo productInfo, String product, String buy, String price, String img_current_use,
                                    String txt_current_use, String img_max_use, String txt_max_use, String img_total, String txt_total, String switch_product) {
        // 商品详情
        TextureRegion productTextureRegion = null;
        // Looks up "<moduleId>_product_<id>.png" first and then the module's default image; with
        // neither, no product image is added.
        String productImgPath = asset.getBasePath() + "/" + moduleId + "_product_" + productInfo.getId() + ".png";
        String productDefaultImagePath = asset.getBasePath() + "/" + moduleId + "_product_default.png";
        if (asset.exists(productImgPath)) {
            // 游戏产品设置的图片
            productTextureRegion = asset.getTextureRegion(productImgPath);
        } else if (asset.exists(productDefaultImagePath)) {
            // 游戏默认产品图片
            productTextureRegion = asset.getTextureRegion(productDefaultImagePath);
        }
        if (productTextureRegion != null) {
            SpriteEntity imgProduct = new SpriteEntity(productTextureRegion);
            imgProduct.setZOrder(ZORDER_CONTENT);
            imgProduct.setCenterPosition(findEntity(product).getCenterPosition());
            //部分模块在单商品时放大商品图片
            if ((moduleId.equals("english") || moduleId.equals("assessment") || moduleId.equals("zhzombie") || moduleId.equals("zhcourse") || moduleId.equals("ccjump") || moduleId.equals("ccmountain")) && variant.equals(UiDialogPaymentGame.VARIANT_ONE)) {
                imgProduct.setScale(1.2f);
            }
            addEntity(imgProduct);
            entitySet.add(imgProduct);
        }

        // 商品的标签
        String productLabelImgPath = asset.getBasePath() + "/" + moduleId + "_label_" + productInfo.getId() + ".png";
        // The label is optional, one per module and product id; its centre Y is fixed at 291.5
        // plus offset.
        if (asset.exists(productLabelImgPath)) {
            SpriteEntity imgProductLabel = new SpriteEntity(asset.getTextureRegion(productLabelImgPath));
            imgProductLabel.setZOrder(ZORDER_BUTTON);
            // Placed over the single or left product; over the right one it moves by the distance
            // between the columns.
            imgProductLabel.setCenterPosition(264f + 75f + getOffsetX() + findEntity(product).getX() - findEntity(product.replace("right", "left")).getX(), 291.5f + getOffsetY());
            addEntity(imgProductLabel);
            entitySet.add(imgProductLabel);
        }

        // 购买框
        SpriteEntity imgPrice = (SpriteEntity) findEntity(price);
        animatedEntities.add(imgPrice);
        imgPrice.setZOrder(ZORDER_PRICE_FRAME);
        imgPrice.setScale(0f);
        entitySet.add(imgPrice);

        // 价格
        TextEntity txtPrice = new TextEntity(formatPrice(productInfo.getLocalizedPrice()), getPriceTextSize(), Color.WHITE, font);
        // The price sits at the frame centre plus getPriceOffsetX and getPriceOffsetY; onSwitch
        // applies the same formula again after changing the text.
        txtPrice.setZOrder(ZORDER_PRICE);
        txtPrice.setCenterPosition(imgPrice.getCenterX() + getPriceOffsetX(txtPrice.getText()), imgPrice.getCenterY() + getPriceOffsetY(txtPrice.getText()));
        txtPrice.setVisibility(1);
        addEntity(txtPrice);
        textEntities.add(txtPrice);
        productTextMap.put(productInfo, txtPrice);
        entitySet.add(txtPrice);

        // Discounted products also show the original price, 4 smaller and 20 higher in Y, struck
        // by a line drawn across its vertical middle from its left to its right edge.
        if (productInfo.isDiscounted()) {
            // 原价
            TextEntity txtOriginalPrice = new TextEntity(formatPrice(productInfo.getOriginalPrice()), getOriginalPriceTextSize(), Color.BLACK, font);
            txtOriginalPrice.setZOrder(ZORDER_PRICE);
            txtOriginalPrice.setCenterPosition(getOriginalPricePosition(imgPrice, txtOriginalPrice.getText()));
            txtOriginalPrice.setVisibility(1);
            addEntity(txtOriginalPrice);
            entitySet.add(txtOriginalPrice);
            textEntities.add(txtOriginalPrice);

            LineEntity textLine = new LineEntity(txtOriginalPrice.getX(),
                    txtOriginalPrice.getY() + txtOriginalPrice.getHeight() / 2, txtOriginalPrice.getX() + txtOriginalPrice.getWidth(),
                    txtOriginalPrice.getY() + txtOriginalPrice.getHeight() / 2, 2f);
            textLine.setZOrder(ZORDER_STRIKE_LINE);
            textLine.setVisibility(1);
            addEntity(textLine);
            entitySet.add(textLine);

            // Stored on the text so the entrance callback can reach the line through textEntities.
            txtOriginalPrice.setUserData(textLine);
        }

        DiscountSwitchEntity discountSwitchEntity = null;
        boolean userCoins = isSwitchEnabled();
        if (userCoins) {
            // 金币图片
            SpriteEntity imgCurrentUseEntity = new SpriteEntity(asset.getTextureRegion(currentUseImagePath));
            imgCurrentUseEntity.setCenterPosition(findEntity(img_current_use).getCenterPosition());
            imgCurrentUseEntity.setZOrder(ZORDER_CONTENT);
            addEntity(imgCurrentUseEntity);
            entitySet.add(imgCurrentUseEntity);

            // 当前使用数量
            int valueCurrentUse;
            // The cap is the product's maxCoins parsed as an int, or 0 when absent, and the amount
            // shown in use is the smaller of cap and balance. Example: balance 50 and cap 30 show
            // 30 in use and 30 max; balance 10 and cap 30 show 10 in use.
            if (productInfo.getMaxCoins() == null) {
                valueCurrentUse = 0;
            } else {
                valueCurrentUse = Integer.parseInt(productInfo.getMaxCoins());
            }
            int coins = getCoins() > valueCurrentUse ? valueCurrentUse : getCoins();
            TextEntity txtCurrentUseEntity = new TextEntity(String.valueOf(coins), 30, COLOR_PRICE, font);
            txtCurrentUseEntity.setCenterPosition(findEntity(txt_current_use).getCenterPosition());
            txtCurrentUseEntity.setZOrder(ZORDER_CONTENT);
            addEntity(txtCurrentUseEntity);
            entitySet.add(txtCurrentUseEntity);

            // 最大使用数量图片
            SpriteEntity imgMaxUseEntity = new SpriteEntity(asset.getTextureRegion(maxUseImagePath));
            imgMaxUseEntity.setCenterPosition(findEntity(img_max_use).getCenterPosition());
            imgMaxUseEntity.setZOrder(ZORDER_CONTENT);
            addEntity(imgMaxUseEntity);
            entitySet.add(imgMaxUseEntity);

            // 最大使用数量
            TextEntity txtMaxUseEntity = new TextEntity(String.valueOf(valueCurrentUse), 20, COLOR_MAX_USE, font);
            txtMaxUseEntity.setCenterPosition(findEntity(txt_max_use).getCenterPosition());
            txtMaxUseEntity.setZOrder(ZORDER_CONTENT);
            addEntity(txtMaxUseEntity);
            entitySet.add(txtMaxUseEntity);

            // 开关
            discountSwitchEntity = new DiscountSwitchEntity(asset.getTextureRegion(asset.getBasePath() + "/switch_1.png"), asset.getTextureRegion(asset.getBasePath() + "/switch_2.png")) {

                @Override
                public void onSwitch() {
                    // On shows the coin price. Off parses the amount as a float and back to text,
                    // e.g. "12" becomes "12.0", which formatPrice turns into "¥ 12". The text is
                    // then re-centred, since its length changes the X offset.
                    if (isOn()) {
                        // 更换为使用金币后的价格
                        txtPrice.setText(formatPrice(productInfo.getCoinPrice()));
                    } else {
                        // 重置价格
                        txtPrice.setText(formatPrice(String.valueOf(Float.parseFloat(productInfo.getAmount()))));
                    }
                    txtPrice.setCenterPosition(imgPrice.getCenterX() + getPriceOffsetX(txtPrice.getText()), imgPrice.getCenterY() + getPriceOffsetY(txtPrice.getText()));
                }
            };
            discountSwitchEntity.setTouchPadding(10f);
            discountSwitchEntity.setCenterPosition(findEntity(switch_product).getCenterPosition());
            discountSwitchEntity.setZOrder(ZORDER_CONTENT);
            addEntity(discountSwitchEntity);
            entitySet.add(discountSwitchEntity);

            // Called once directly so the price starts out matching the switch's initial state.
            discountSwitchEntity.onSwitch();
        }

        // 购买按钮
        ButtonEntity btnBuy = (ButtonEntity) findEntity(buy);
        animatedEntities.add(btnBuy);
        btnBuy.setZOrder(ZORDER_BUTTON);
        btnBuy.setScale(0f);

        // Stays null when coin widgets were not added, and then the purchase is requested without
        // coins.
        final DiscountSwitchEntity finalDiscountSwitchEntity = discountSwitchEntity;
        btnBuy.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                // Requests the purchase for this module and product id, then finishes the game as
                // soon as purchase returns.
                playSound("click_1");

                GameManagers.payment.purchase(moduleId, productInfo.getId(),
                        finalDiscountSwitchEntity == null ? false : finalDiscountSwitchEntity.isOn());

                // 关闭支付弹出框
                game.finish();
            }
        });
        entitySet.add(btnBuy);
    }

    /**
     * Read again on each call, so coin widgets, the switch check and the zero-balance shift each
     * see the balance at that moment.
     */
    private int getCoins() {
        return GameManagers.wallet.isAvailable() ? GameManagers.wallet.getAccount().getCoinCount() : 0;
    }

    @Override
    public void onBack() {
        // Back uses close(), while the cancel and buy buttons use game.finish().
        close();
    }

    /**
     * Bounces entitySet from a start Y of minus its height up to its laid-out Y, then tweens
     * buttons, price frames and texts to FULL_SCALE in parallel. Bounds are updated after the
     * zero-balance shift so they include it. Example: a height of 500 and a laid-out Y of 120
     * start at -500 and travel 620 over 0.75 s.
     */
    public void playEntranceAnimation(String promotionName) {
        setOverlayAlpha(0f);

        shiftUnownedEntities();
        entitySet.updateBounds();

        float start = entitySet.getHeight() * -1f;
        final float end = entitySet.getY();

        entitySet.setY(start);

        Motion moveUp = new BounceMotion(end - start, 30f, 0.15f).setDuration(0.75f);

        BaseTween<?> tween = entitySet.addEffect(moveUp);
        // Universal Tween Engine callbacks fire on completion by default, so the parallel timeline
        // starts only after the group has landed.
        tween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                fadeMask(PRESS_SCALE, FULL_SCALE);

                Timeline tween = Timeline.createParallel();

                for (Entity imageEntity : animatedEntities) {
                    tween.push(Tween.to(imageEntity, 7, 0.2f).target(FULL_SCALE));
                }

                // Texts are shrunk to 0.01 only here, after the bounce, and a discounted price's
                // line, kept as user data, gets visibility 0 with it.
                for (TextEntity textEntity : textEntities) {
                    if (textEntity != null) {
                        textEntity.setVisibility(0);
                        textEntity.setScale(0.01f);
                        tween.push(Tween.to(textEntity, 7, 0.2f).target(FULL_SCALE));

                        if (textEntity.getUserData() instanceof LineEntity) {
                            ((LineEntity) textEntity.getUserData()).setVisibility(0);
                        }
                    }
                }

                tween.start(getTweenManager());
            }
        });
    }

    /**
     * Only with a zero balance, which is also when no coin widgets were added, this adds 30 to the
     * Y of every entitySet member except the frame and cancel button.
     */
    private void shiftUnownedEntities() {
        if (getCoins() == 0) {
            for (Entity entity : entitySet.getEntities()) {
                if (entity != frameEntity && entity != cancelButton) {
                    entity.setY(entity.getY() + 30f);
                }
            }
        }
    }

    /**
     * Drops a trailing ".00" or ",00". Then, unless the text already starts with ¥, it prefixes "¥
     * ": whole numbers and ".0" endings keep only the part before the dot, and others get two
     * decimals. Examples: "12.00" gives "¥ 12", "9.0" gives "¥ 9", "12.5" gives "¥ 12.50", and "¥
     * 30.00" gives "¥ 30".
     */
    private String formatPrice(String price) {
        if (price.endsWith(".00")) {
            price = price.substring(0, price.length() - 3);
        } else if (price.endsWith(",00")) {
            price = price.substring(0, price.length() - 3);
        }

        if (!price.startsWith("¥")) {
            if (NumberUtil.isInteger(price) || price.endsWith(".0")) {
                price = "¥ " + price.split("\\.")[0];
            } else {
                price = "¥ " + new DecimalFormat("######0.00").format(Float.parseFloat(price));
            }
        }
        return price;
    }

    private int getPriceTextSize() {
        return Language.getLocale() == Locale.CHINESE ? TEXT_SIZE_CHINESE : TEXT_SIZE_DEFAULT;
    }

    private Vector2 getPricePosition(Entity imageEntity, String content) {
        float x = imageEntity.getCenterX() + getPriceOffsetX(content);
        float y = imageEntity.getCenterY() + getPriceOffsetY(content);
        return new Vector2(x, y);
    }

    private int getOriginalPriceTextSize() {
        return getPriceTextSize() - 4;
    }

    private Vector2 getOriginalPricePosition(Entity imageEntity, String content) {
        float x = imageEntity.getCenterX() + getPriceOffsetX(content);
        float y = imageEntity.getCenterY() + getPriceOffsetY(content) + 20f;
        return new Vector2(x, y);
    }

    /**
     * 0 for Chinese; otherwise 1 for texts of up to 4 characters and 2 beyond, e.g. "¥ 12" gives 1
     * and "¥ 12.50" gives 2.
     */
    private int getPriceOffsetX(String content) {
        return Language.getLocale() == Locale.CHINESE ? 0 : content.length() <= 4 ? 1 : 2;
    }

    private int getPriceOffsetY(String content) {
        return -2;
    }

    /**
     * Shows a loading dialog, then loads products, together with the wallet and LOAD_RETRIES
     * retries when the wallet is available. Success sets productsReady before posting
     * showProducts, so the posted call takes the build pass. Failure hides the loading dialog and
     * offers a retry.
     */
    private void fetchProducts(final String[] products) {
        GameManagers.dialog.showLoading(Texts.loading);

        if (GameManagers.wallet.isAvailable()) {
            Loaders.loadAll(new LoadCallback() {
                @Override
                public void onSuccess() {
                    productsReady = true;
                    GameManagers.dialog.hideLoading();
                    // Gdx.app.postRunnable runs the build on the render thread on a later frame,
                    // after this callback returns.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            showProducts(products);
                        }
                    });
                }

                @Override
                public void onFailure(Throwable throwable) {
                    GameManagers.dialog.hideLoading();
                    showRetryDialog(products);
                }
            }, LOAD_RETRIES, new Loadable[] {GameManagers.products, GameManagers.wallet});
        } else {
            GameManagers.products.load(new LoadCallback() {
                @Override
                public void onSuccess() {
                    productsReady = true;
                    GameManagers.dialog.hideLoading();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            showProducts(products);
                        }
                    });
                }

                @Override
                public void onFailure(Throwable throwable) {
                    GameManagers.dialog.hideLoading();
                    showRetryDialog(products);
                }
            });
        }
    }

    /**
     * Retry repeats the whole fetch with the same ids and can be chosen any number of times;
     * cancel posts game.finish() to the render thread.
     */
    private void showRetryDialog(final String[] products) {
        GameManagers.dialog.showConfirm(Texts.loadFailed, "", Texts.retry, Texts.cancel, new DialogManager.ConfirmListener() {
            @Override
            public void onConfirm() {
                fetchProducts(products);
            }

            @Override
            public void onCancel() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.finish();
                    }
                });
            }
        });
    }

    private boolean isSwitchEnabled() {
        // Coin use needs a nonzero balance and a channel other than the two listed codes. It is
        // checked afresh in each layout method and for each product, so each check reads the
        // wallet again.
        return getCoins() != 0 && !GdxConfig.channel.equals("XIK") && !GdxConfig.channel.equals("XIKT");
    }
}
