/*
 * A lesson tile on the lesson map. It is a sprite that stacks a white panel, a colour groove
 * frame, its own icon and a film overlay, then adds a lock, a download icon, a progress bar or a
 * row of stars depending on purchase state and progress. The constructor builds an IapUnit, whose
 * purchase and unlock hooks talk to the store and open the outdoor map for this lesson. It also
 * adds the tile to the shared lesson world and wires its touch listeners. refreshIapState caches
 * the flags that draw reads, update moves the overlays with the tile each frame, and draw loads
 * the icon atlas and builds the progress view once the lesson is available.
 */
package com.obmebex.lms.course.ui.lesson.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.AssetRequest;
import com.obmebex.gdx.loader.LoadListener;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.widget.ProgressBar;
import com.obmebex.lib.gdx.core.iap.IapUnit;
import com.obmebex.lib.gdx.core.progress.ProgressTracker;
import com.obmebex.lms.course.AppConfig;
import com.obmebex.lms.course.CourseMessages;
import com.obmebex.lms.course.StoreConfig;
import com.obmebex.lms.course.data.ScoreCalculator;
import com.obmebex.lms.course.ui.lesson.UiLessonAsset;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;
import com.obmebex.lms.course.ui.lesson.UiLessonWorld;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorGame;

import java.util.ArrayList;
import java.util.List;

public class UiLessonEntity extends SpriteEntity {
    private static final String TAG = "UiLessonEntity";

    /**
     * Kept from the constructor; the IapUnit is built with the same controller and calls
     * requestPurchase on it when a purchase starts.
     */
    private ProgressTracker iapController;
    private IapUnit iapUnit;
    /**
     * Built from the letter plus the one-based index, so letter "a" with index 0 gives "a1". It is
     * the key for progress data, the playability check and the outdoor map argument.
     */
    private String mLessonId;
    private String mLetter;
    private int mLessonIndex;
    /**
     * Snapshot of the IapUnit state taken by refreshIapState; draw reads only these, so they stay
     * as they were until that method runs again.
     */
    private boolean isAvailable;
    private boolean isPaid;

    /**
     * Set after the first draw in the available state, so updateProgressView, and with it
     * createStars, runs once rather than every frame.
     */
    private boolean hasUpdateProgressView;

    private ProgressBar mProgressBar;
    private Sprite mLock;
    private Sprite mDownload;
    private Sprite mWhitePanel;
    private Sprite mColorPanel;
    private Sprite mFilm;

    /**
     * Replaced as a whole by createStars; update and draw use it only when it holds exactly three
     * stars, so the starting empty list draws nothing.
     */
    private List<LevelListEntity> mStars = new ArrayList<>();

    /**
     * Both come from the lesson game singleton when a tile is constructed, so that game must
     * already have its asset and world before any tile is made.
     */
    private UiLessonAsset asset = UiLessonGame.getInstance().getAsset();
    private UiLessonWorld world = UiLessonGame.getInstance().getWorld();

    /**
     * 150 MiB in bytes: 150 × 1024 × 1024 = 157,286,400; casting 150 to long makes the whole
     * multiplication run in long arithmetic.
     */
    public static final long MIN_AVAILABLE_SPACE = (long) 150 * 1024 * 1024;

    private static final int DEFAULT_ICON_OFFSET_X = 12;
    private static final int LARGE_ICON_OFFSET_X = 18;
    private static final int DEFAULT_ICON_OFFSET_Y = -5;

    public UiLessonEntity(String letter, int index, Vector2 point, ProgressTracker iapController, TextureRegion textureRegion) {
        super(textureRegion);
        mLessonId = letter + (index + 1);
        mLetter = letter;
        mLessonIndex = index;
        setZOrder(14);
        hasUpdateProgressView = false;
        this.iapController = iapController;
        // The anonymous IapUnit supplies the two store hooks: purchase forwards the product id,
        // unit id and store bundle name, and onUnlocked opens the outdoor map for this lesson.
        iapUnit = new IapUnit(AppConfig.courseId, mLetter, mLessonId, iapController) {
            @Override
            public void purchase() {
                iapController.requestPurchase(getProductId(), getUnitId(), StoreConfig.bundleName);
            }

            @Override
            public void onUnlocked(String productId, String unitId) {
                UiMapOutdoorGame uiMapOutdoor = UiMapOutdoorGame.getInstance();
                // Arguments are set before launch so the outdoor map already knows which lesson to
                // build; nothing is launched when no launcher exists.
                uiMapOutdoor.setArguments(mLessonId);
                if (GameLauncher.getInstance() != null) {
                    GameLauncher.getInstance().launch(uiMapOutdoor);
                }
            }
        };
        {
            // The tile adds itself to the shared lesson world during construction, so creating a
            // tile also places it in that world.
            world.addEntity(this);
            mProgressBar = new ProgressBar(0, 0,
                    asset.getTextureRegion("progress_container"),
                    asset.getTextureRegion("progress_bar"),
                    null);
            mProgressBar.setWorld(world);

            mLock = new Sprite(asset.getTextureRegion("icon_lock"));
            mDownload = new Sprite(asset.getTextureRegion("icon_download"));
            mWhitePanel = new Sprite(asset.getTextureRegion("panel"));
            // The groove animation's key frames are indexed by the lesson's position, so index
            // must be below the frame count or the array access throws.
            mColorPanel = new Sprite(asset.getAnimation("groove").getKeyFrames()[index]);
            mFilm = new Sprite(asset.getTextureRegion("film"));
            setPosition(point);
            addTouchListener(new ClickListener() {
                @Override
                public void onClick(Entity entity) {
                    // Only lessons that the english store module reports as playable go through
                    // the IapUnit, which then handles purchase or unlock; any other lesson shows
                    // the congratulations toast instead.
                    if (((StoreConfig) GameManagers.moduleManager.getModule("english")).isPlayableLesson(mLessonId)) {
                        iapUnit.launch();
                    } else {
                        ToastManager.getInstance().show(CourseMessages.congratsMessage);
                    }
                }
            }.setInterval(0.5f));
            // Three listeners are stacked on the tile: the gated launch, a scale press effect, and
            // an entry sound that plays on every click, playable lesson or not.
            addTouchListener(new ScaleTouchEffect(this, 0.9f, 0.2f));
            addTouchListener(new ClickListener() {
                @Override
                public void onClick(Entity entity) {
                    world.playSound("enter_1");
                }
            });
        }
        // This must run after the IapUnit exists, because both flags are read from it.
        refreshIapState();
    }

    public String getLessonId() {
        return mLessonId;
    }

    public String getLetter() {
        return mLetter;
    }

    /**
     * Call this again after a purchase or download changes the unit, since draw only sees the
     * cached flags.
     */
    public void refreshIapState() {
        isAvailable = iapUnit.isAvailable();
        isPaid = iapUnit.isPaid();
    }

    public void updateProgressView() {
        // Below 17 the bar shows progress out of 17. At 17 or more, stars replace the bar.
        if (world.progressData.getGameProgress(mLessonId) < 17) {
            mProgressBar.setProgress(world.progressData.getGameProgress(mLessonId), 17, 0.1f);
        } else {
            createStars(mLessonId);
        }
    }

    private void loadIcon() {
        // Each letter has its own atlas in the asset directory, for example letter "a" gives
        // <dir>/a.txt; unloadAtlas removes the same path.
        final String atlas = asset.getDirectory() + "/" + mLetter + ".txt";
        // Maps the index to a letter, 0 -> "icon_a", 1 -> "icon_b".
        final String region = "icon_" + (char) ('a' + mLessonIndex);
        // Only onComplete acts: once the atlas is loaded, the tile's texture switches from the
        // region given to the constructor to the lesson icon region.
        GameManagers.loader.load(null,
                new AssetRequest(world.getEnglishGame()).add(atlas, "IMAGE"),
                false,
                new LoadListener() {
                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onFileLoaded(String path) {

                    }

                    @Override
                    public void onComplete() {
                        TextureRegion trLesson = asset.getAtlasRegion(atlas, region);
                        setTextureRegion(trLesson, 0, 0);
                    }
                });
    }

    /**
     * Builds three stars fanned out by rotation: 21 degrees for the first, -21 for the third and
     * none for the middle one. The first numStars get level 2 and the rest level 1, so a score
     * worth two stars gives levels 2, 2, 1.
     */
    private void createStars(String lessonId) {
        float lessonScore = world.progressData.getLessonAverage(lessonId);
        int numStars = ScoreCalculator.getStars(lessonScore);
        // A fresh list replaces any earlier stars, so calling this again never leaves more than
        // three.
        mStars = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LevelListEntity star = new LevelListEntity(asset.getAnimation("star"));
            star.setZOrder(21);
            star.setWorld(world);
            if (i == 0) {
                star.setRotation(21);
            } else if (i == 2) {
                star.setRotation(-21);
            }

            if (i < numStars) {
                star.setLevel(2);
            } else {
                star.setLevel(1);
            }
            mStars.add(star);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The bar and stars follow the tile through offsets held by the world: progressPosition
        // for the bar, and the position of the i-th "star" entity for each star. cpy keeps add
        // from changing the tile's centre vector.
        mProgressBar.setPosition(getCenterPosition().cpy().add(world.progressPosition));
        if (mStars != null && mStars.size() == 3) {
            for (int i = 0; i < mStars.size(); i++) {
                mStars.get(i).setPosition(getCenterPosition().cpy().add(world.findEntityAt("star", i).getPosition()));
            }
        }
        // The overlays are centred and scaled with the tile every frame, so press scaling of the
        // tile carries over to them.
        mWhitePanel.setCenter(getCenterPosition().x, getCenterPosition().y);
        mWhitePanel.setScale(getScale());
        mColorPanel.setCenter(getCenterPosition().x, getCenterPosition().y);
        mColorPanel.setScale(getScale());
        mFilm.setCenter(getCenterPosition().x, getCenterPosition().y);
        mFilm.setScale(getScale());
    }

    @Override
    public void draw(Batch batch) {

        // Draw order sets the layering: the panel, the colour groove, the tile's own icon, then
        // the film on top.
        mWhitePanel.draw(batch);
        mColorPanel.draw(batch);
        super.draw(batch);
        mFilm.draw(batch);

        // Status marks appear only for playable lessons. Unavailable and paid shows the download
        // icon, unavailable and unpaid shows the lock, and available shows the icon with its
        // progress.
        if (((StoreConfig) GameManagers.moduleManager.getModule("english")).isPlayableLesson(mLessonId)) {
            if (!isAvailable) {
                if (isPaid) {
                    mDownload.setCenterX(getCenterX());
                    mDownload.setCenterY(getCenterY());
                    mDownload.setScale(getScale());
                    mDownload.setAlpha(getAlpha());
                    mDownload.draw(batch);
                } else {
                    mLock.setCenterX(getCenterX());
                    mLock.setCenterY(getCenterY());
                    mLock.setScale(getScale());
                    mLock.setAlpha(getAlpha());
                    mLock.draw(batch);
                }
            } else {
                loadIcon();
                if (!hasUpdateProgressView) {
                    updateProgressView();
                    hasUpdateProgressView = true;
                }
                // Uses the same threshold of 17 as updateProgressView, so the bar and the stars
                // are never drawn together.
                if (world.progressData.getGameProgress(mLessonId) < 17) {
                    mProgressBar.draw(batch);
                } else {
                    if (mStars != null && mStars.size() == 3) {
                        for (int i = 0; i < mStars.size(); i++) {
                            mStars.get(i).draw(batch);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unloads the per-letter atlas that loadIcon requested.
     */
    public void unloadAtlas() {
        asset.unload(asset.getDirectory() + "/" + mLetter + ".txt");
    }
}
