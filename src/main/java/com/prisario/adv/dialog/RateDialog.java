/*
 * Rating prompt shown when the user leaves an activity, with star buttons, a "no more" toggle, an
 * exit button and optionally one promoted gift entry. showOnExit either runs the exit action at
 * once, when rating is turned off in AdPrefs, or creates and shows a dialog held in a static
 * instance field. Choosing any star, or exiting with "no more" selected, turns rating off for
 * later calls. The exit action runs after a choice of four or more stars or after the exit button.
 * onDismiss clears the static field, so dismissCurrent and dismissIfOwner only touch the dialog
 * that is showing.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.moviestudio.R;
import com.prisario.adv.prefs.AdPrefs;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.bitmap.BitmapLoader;
import com.prisario.appwall.data.GiftDataSource;
import com.prisario.appwall.database.GiftDBManager;
import com.prisario.appwall.database.GiftRateCountWriter;
import com.prisario.appwall.util.AppStoreOpener;
import com.lb.library.executor.ThreadPoolHolder;
import com.app.library.Logger;
import com.app.library.ScreenUtils;

import java.util.List;

public class RateDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, RateStars.OnStarSelectedListener {
    private static RateDialog instance;
    private ImageView noMoreImage;
    private Activity activity;
    private Runnable exitAction;
    private boolean useAltStyle;
    private boolean largeLayout;

    /**
     * useAltStyle and largeLayout select one of four layouts, and useAltStyle also picks the star
     * drawables and the window background. When rate gifts are enabled, the show counter in
     * AdPrefs is incremented before the gift is chosen and bound.
     */
    public RateDialog(Activity activity, Runnable exitAction, boolean useAltStyle, boolean largeLayout) {
        super(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.exitAction = exitAction;
        this.activity = activity;
        this.useAltStyle = useAltStyle;
        this.largeLayout = largeLayout;
        int layoutId;
        if (useAltStyle) {
            layoutId = largeLayout ? R.layout.adv_rate_dialog_large_b : R.layout.adv_rate_dialog_b;
        } else {
            layoutId = largeLayout ? R.layout.adv_rate_dialog_large : R.layout.adv_rate_dialog;
        }
        setContentView(layoutId);
        if (AppWallManager.getInstance().getConfig().isRateGiftEnabled()) {
            int showCount = AdPrefs.getRateDialogShowCount(getContext()) + 1;
            AdPrefs.setRateDialogShowCount(getContext(), showCount);
            loadGift();
        }
        RateStars rateStars = new RateStars((ViewGroup) findViewById(R.id.adv_rate_star_container), this.useAltStyle);
        rateStars.setListener(this);
        noMoreImage = (ImageView) findViewById(R.id.adv_no_more_image);
        findViewById(R.id.adv_no_more_container).setOnClickListener(this);
        findViewById(R.id.adv_rate_exit).setOnClickListener(this);
        RateDialog.this.setOnDismissListener(this);
    }

    /**
     * The finally block clears the static reference even when dismiss throws.
     */
    public static void dismissCurrent() {
        try {
            if (instance != null) {
                instance.dismiss();
            }
        } catch (Exception e) {
            Logger.logError("RateDialog", e);
        } finally {
            instance = null;
        }
    }

    /**
     * Only dismisses when the dialog was created for this same activity, so leaving another
     * activity does not close it.
     */
    public static void dismissIfOwner(Activity activity) {
        try {
            if (instance != null && instance.activity == activity) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception e) {
            Logger.logError("RateDialog", e);
        }
    }

    /**
     * A null or finishing activity leaves the previous instance reference untouched and shows
     * nothing. Once a star or "no more" turned the dialog off, the exit action runs at once.
     */
    public static void showOnExit(Activity activity, Runnable exitAction, boolean useAltStyle, boolean largeLayout) {
        if (activity != null && !activity.isFinishing()) {
            if (!AdPrefs.isRateDialogEnabled(activity)) {
                if (exitAction != null) {
                    exitAction.run();
                }
                return;
            }
            instance = new RateDialog(activity, exitAction, useAltStyle, largeLayout);
            instance.show();
        }
    }

    /**
     * Called from show after super.show(): makes the window background transparent, sets the width
     * from ScreenUtils.getAdaptedWidth with 0.9f and the height to wrap content, dims what lies
     * behind by half, then applies the style's background drawable.
     */
    private void applyWindowStyle(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置为透明背景
        WindowManager.LayoutParams params = window.getAttributes();
        int w = ScreenUtils.getAdaptedWidth(getContext(), 0.9f);
        params.width = w;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0;
        params.dimAmount = 0.5f; // 设置背景的蒙版
        window.setAttributes(params);
        window.setBackgroundDrawableResource(useAltStyle ? R.drawable.adv_rate_dialog_bg_b : R.drawable.adv_rate_dialog_bg);
    }

    private void bindGift(GiftEntity gift, View parent) {
        ImageView iconView = (ImageView) parent.findViewById(R.id.adv_gift_icon);
        TextView titleView = (TextView) parent.findViewById(R.id.adv_gift_title);
        TextView desView = (TextView) parent.findViewById(R.id.adv_gift_des);
        BitmapLoader.load(iconView, gift.getIconUrl());
        titleView.setText(gift.getTitle());
        desView.setText(gift.getDetails());
        parent.setTag(gift);
        parent.setOnClickListener(this);
    }

    /**
     * Picks one featured or promoted gift, increments its rate count in memory and writes it on
     * the IO executor, then binds it into the gift area. The gift area is inflated from the stub
     * on the first call; afterwards the stub has no parent and the already inflated container is
     * looked up by id.
     */
    private void loadGift() {
        GiftDataSource dataSource = AppWallManager.getInstance().getGiftDataSource();
        if (dataSource == null) {
            return;
        }
        List<GiftEntity> notInstalled = dataSource.getGifts(new GiftDataSource.GiftFilter() {
            @Override
            public boolean accept(GiftEntity giftEntity) {
                return giftEntity.isFeatured() || giftEntity.isPromoted();
            }
        });
        if (notInstalled == null || notInstalled.isEmpty()) {
            return;
        }
        // 第一个类型为0时移到尾部
        if (notInstalled.get(0).getType() == 0) {
            notInstalled.add(notInstalled.remove(0));
        }
        GiftEntity selectedGift = null;
        int previousCount = -1;
        // A gift is chosen at the first count that is zero or not a multiple of 3, or at a
        // multiple of 3 lower than the previous one. Examples: counts [6, 3, 9] choose the second
        // gift; [3, 4] choose the second; [3, 6] pick none in the loop, so the first gift is used.
        for (GiftEntity giftEntity : notInstalled) {
            int count = giftEntity.getRateCount();
            if (count != 0 && count % 3 == 0) {
                if (previousCount != -1 && count < previousCount) {
                    selectedGift = giftEntity;
                    break;
                } else {
                    previousCount = count;
                }
            } else {
                selectedGift = giftEntity;
                break;
            }
        }
        if (selectedGift == null) {
            selectedGift = notInstalled.get(0);
        }
        final GiftEntity giftEntity = selectedGift;
        selectedGift.setRateCount(selectedGift.getRateCount() + 1);
        ThreadPoolHolder.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftDBManager.getInstance().updateGift(giftEntity, new GiftRateCountWriter());
            }
        });
        ViewStub stub = (ViewStub) findViewById(R.id.adv_rate_stub);
        final View giftView;
        if (stub == null || stub.getParent() == null) {
            giftView = findViewById(R.id.adv_rate_gift_container);
        } else {
            giftView = stub.inflate();
        }
        if (giftView == null) {
            return;
        }
        bindGift(selectedGift, giftView);
    }

    /**
     * starIndex is the 0-based index RateStars stored as the view id, so ">= 3" means the fourth
     * or fifth star. Those open the app's store page, close the dialog and run the exit action.
     * Lower ratings only turn rating off and leave the dialog open.
     */
    @Override
    public void onStarSelected(int starIndex) {
        AdPrefs.setRateDialogEnabled(getContext(), false);
        if (starIndex >= 3) {
            AppStoreOpener.openStorePage(getContext(), "https://play.google.com/store/apps/details?id="
                    + getContext().getPackageName());
            dismissCurrent();
            if (exitAction != null) {
                exitAction.run();
            }
        }
    }

    /**
     * The "no more" container toggles the selected state of its image, and exit reads that state
     * when it decides whether to turn rating off. Views tagged with a GiftEntity by bindGift open
     * that gift.
     */
    @Override
    public void onClick(final View v) {
        if (R.id.adv_no_more_container == v.getId()) {
            noMoreImage.setSelected(!noMoreImage.isSelected());
        } else if (R.id.adv_rate_exit == v.getId()) {
            dismissCurrent();
            if (noMoreImage.isSelected()) {
                AdPrefs.setRateDialogEnabled(getContext(), false);
            }
            if (exitAction != null) {
                exitAction.run();
            }
        } else if (v.getTag() != null && v.getTag() instanceof GiftEntity) {
            final GiftEntity giftEntity = (GiftEntity) v.getTag();
            AppWallManager.getInstance().openGift(giftEntity);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RateDialog.instance = null;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            applyWindowStyle(getWindow());
        }
    }
}
