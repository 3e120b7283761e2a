/*
 * Main screen of the app: a swipeable pager over the newest device photos plus a menu that
 * captures a photo, picks one from another app, or sends the shown image on to DetectionActivity.
 * onCreateView does all setup in order: image loader, gallery query, pager, ad SDKs, view binding,
 * theme preference, version check dialog and the exit callback. Camera and picker results come
 * back through onActivityResult under request codes 1 and 2, and each ends by starting
 * DetectionActivity with an image path as its data. onResume recolors the layout from the
 * "ThemeColor" preference on every resume, so a change made in settings shows on return. The
 * camera output path is kept in the saved state so a result that arrives after a process restart
 * can still be used.
 */
package com.norradex.cameracelebratepride;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.InitConfig;
import com.ironsource.mobilcore.MobileCore;
import com.lala.LGBTcamera.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Suppresses the lint warning about the locale-less SimpleDateFormat used to build capture file
 * names in startCapture.
 */
@SuppressLint("SimpleDateFormat")
public class CameraFragment extends Fragment {

    /**
     * Path of the image returned by the picker under request 2: the MediaStore DATA value when one
     * is found, otherwise the path part of the returned Uri. It is written and read only inside
     * onActivityResult.
     */
    private String selectedImagePath;
    /**
     * Set only by startCapture(1), kept in the saved state, and read back when request 1 returns.
     */
    private String cameraImagePath;
    /**
     * Set in startCapture to the same output file as cameraImagePath, but unlike that field it is
     * not written to the saved state bundle.
     */
    private Uri cameraImageUri;

    /**
     * Singleton instance, set up in onCreateView with the library's default configuration. The
     * pager adapter calls ImageLoader.getInstance() itself, so it gets this same instance.
     */
    protected ImageLoader imageLoader;


    /**
     * Chosen in onCreateView by API level: PicturesFileResolver from API 8 (Froyo) on,
     * LegacyFileResolver below that.
     */
    private FileResolver fileResolver = null;
    private int pendingCount = 0;

    /**
     * Bound in onCreateView and recolored in onResume along with titleBarLayout, bannerLayout and
     * menuLayout.
     */
    RelativeLayout layoutRoot, titleBarLineLayout, bottomLineLayout, bottomLineMenuLayout, bottomLine2Layout, bottomLineMenu2Layout;
    /**
     * Each of these labels gets the same black drop shadow in onCreateView.
     */
    TextView titleView, cameraLabel, galleryLabel, selectLabel, settingsLabel, companyNameView;

    /**
     * Blur radius in pixels passed to setShadowLayer, with the shadow offset 0 across and 2 down.
     */
    private int shadowRadius = 3;

    /**
     * Default shared preferences. "ThemeColor" holds a numeric string that onResume maps to a
     * palette, and "AdsCounter" is reset to 0 on every onCreateView.
     */
    SharedPreferences prefs;
    /**
     * Parsed from "ThemeColor". Values 1 to 9 select a palette in onResume. Any other number
     * leaves the layout colors as they are, and a non-numeric string makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int themeColor;
    /**
     * Opened in onCreateView and in every onResume, and closed in onPause and onDestroy. A
     * getVersionStatus() result of 0 shows the update dialog.
     */
    VersionHelper versionHelper;
    RelativeLayout titleBarLayout, bannerLayout, menuLayout;
    ImageView pinchZoomIcon, swipeIcon, shareIcon, playStoreIcon;
    ImageView cameraButton, galleryButton, selectButton, settingsButton;

    /**
     * Banner loaded once in onCreateView, paused in onPause and destroyed in onDestroy.
     */
    private AdView adView;
    /**
     * Host activity captured in onCreateView before MobileCore.init, so the ad listener and the
     * exit callback can reach it later.
     */
    Activity activity;

    ViewPager viewPager;
    /**
     * Always an ImagePagerAdapter; the select button casts it to read the path of the current
     * page.
     */
    PagerAdapter pagerAdapter;

    /**
     * Registers one MobileCore listener for both ad units. Each unit is loaded once its
     * INIT_SUCCEEDED event arrives. On READY a stickee ad is shown, while the interstitial only
     * gets a toast and is displayed later by the exit callback. It is called right after
     * MobileCore.init in onCreateView.
     */
    @SuppressWarnings("deprecation")
    private void setupAdListener() {
        MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
            @Override
            public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType) {
                // Only STICKEEZ and INTERSTITIAL are handled; events for any other unit do
                // nothing.
                switch (adUnit) {
                    case STICKEEZ:
                        if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY.equals(eventType)) {
                            // Show stickees ad when the ad unit is ready
                            MobileCore.showStickee(activity);
                        }
                        if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_INIT_SUCCEEDED.equals(eventType)) {
                            // Load the ad unit once initialization has succeeded
                            MobileCore.loadAdUnit(MobileCore.AD_UNITS.STICKEEZ);
                        }
                        break;
                    case INTERSTITIAL:
                        if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY.equals(eventType)) {
                            // Nothing is shown here except the toast; showInterstitial is called
                            // only from the exit callback set in onCreateView.
                            Toast.makeText(activity, getString(R.string.msg_text), Toast.LENGTH_SHORT).show();
                        }
                        if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_INIT_SUCCEEDED.equals(eventType)) {
                            // Load the ad unit once initialization has succeeded
                            MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL);
                        }
                        break;
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private String getRealPathFromUri(final Uri contentUri) {
        String result = null;
        if (contentUri != null) {
            // Only the DATA column is requested, since the file path is the only value read.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor;
            // Document Uris exist from API 19 on. A document id with no colon, such as the
            // downloads provider's, takes the plain query below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(getActivity(), contentUri)
                    && DocumentsContract.getDocumentId(contentUri).contains(":")) {
                // Will return "image:x*"
                String wholeID = DocumentsContract.getDocumentId(contentUri);
                // Split at colon, use second item in the array
                String id = wholeID.split(":")[1];
                // where id is equal to
                String sel = MediaStore.Images.Media._ID + "=?";
                cursor = getActivity().getContentResolver().
                        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                proj, sel, new String[]{id}, null);
            } else {
                cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
            }
            // A null cursor, an empty one or one without the DATA column throws here, which is
            // swallowed, so the method returns null, as it does for a null DATA value. The caller
            // then falls back to the Uri's own path.
            try {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            } catch (RuntimeException e) {

            } finally {
                // The cursor is closed on both the success and the exception path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    public static ArrayList<String> queryGalleryImages(Activity activity) {
        ArrayList<String> imageUrls = new ArrayList<String>();

        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // The limit rides on the sort clause because this query call has no separate limit
        // argument; the string becomes "date_modified DESC LIMIT 300 ".
        String orderBy = String.format("%s LIMIT 300 ", MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        // In SQL LIKE an underscore matches any one character, so the filter drops every display
        // name made of "celebratepride", one more character and anything after, which includes the
        // names startCapture builds.
        Cursor cursor = activity
                .getContentResolver()
                .query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        " " + MediaStore.Images.Media.DISPLAY_NAME + " "
                                + "NOT LIKE 'celebratepride_%' ", null, orderBy);

        // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is absent,
        // instead of returning -1.
        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        while (cursor.moveToNext()) {
            imageUrls.add("file://" + cursor.getString(index));
        }
        cursor.close();
        return imageUrls;
    }

    /**
     * Launches a camera app with the given request code, which comes back unchanged as requestCode
     * in onActivityResult. Only type 1 sets an output file; any other type starts the capture with
     * no EXTRA_OUTPUT.
     */
    private void startCapture(int type) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        switch (type) {
            case 1:
                cameraImagePath = null;
                File outFile;
                // getExternalCacheDir returns null when shared storage is not available.
                File externalCacheDir = getActivity().getExternalCacheDir();
                if (externalCacheDir != null) {
                    String filename = "celebratepride__";
                    // Names follow the prefix, a space, a timestamp in the form yyyyMMdd_HHmmss,
                    // and ".jpg". The timestamp has one-second resolution, so two captures in the
                    // same second get the same name.
                    String timeStamp =
                            new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    outFile = new File(externalCacheDir,
                            filename + " " + timeStamp + ".jpg");
                    // onActivityResult for request 1 reads cameraImagePath, so it must be set
                    // before the camera app returns. When the external cache dir is null, it stays
                    // null and the result is ignored.
                    cameraImagePath = outFile.getAbsolutePath();
                    cameraImageUri = Uri.fromFile(outFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(outFile));
                }
                break;
        }
        startActivityForResult(intent, type);
    }

    /**
     * True when at least one activity resolves the action under MATCH_DEFAULT_ONLY. onCreateView
     * uses it to disable the camera button when no camera app is installed.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    /**
     * getActiveNetworkInfo returns null with no active network, which yields false. The camera,
     * gallery and select buttons act only when this is true.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The loader is initialized before the adapter is created, because instantiateItem loads
        // images through ImageLoader.getInstance().
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        // Restores the camera output path after a process restart, so a request 1 result that
        // arrives then can still find the file.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }

        // The image list is built before the pager exists and is not refreshed later in this
        // fragment.
        ArrayList<String> imageUrls = queryGalleryImages(getActivity());
        View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setPageTransformer(false, new TransitionPageTransformer(TransitionPageTransformer.TransitionType.FLOW));
        pagerAdapter = new ImagePagerAdapter(getActivity(), imageUrls);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the page given in the fragment arguments, or on page 0 when that key is absent.
        viewPager.setCurrentItem(getArguments().getInt("com.norradex.cameracelebratepride.IMAGE_POSITION", 0));


        // Initialize the MobileCore ad SDK
        activity = getActivity();
        InitConfig initConfig = new InitConfig();
        // With preloading off, ad units load only when the listener sees INIT_SUCCEEDED.
        initConfig.setPreloadEnabled(false);
        MobileCore.init(activity, getString(R.string.dev_hash), MobileCore.LOG_TYPE.DEBUG, initConfig, MobileCore.AD_UNITS.STICKEEZ, MobileCore.AD_UNITS.INTERSTITIAL);

        setupAdListener();
        // Ad display code
        // Look up the AdView as a resource and load a request.
        adView = (AdView) rootView.findViewById(R.id.adView);
        // Requests from the emulator and from the device named in the string resource are served
        // test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ad_test_device1)).build();
        adView.loadAd(adRequest);

        layoutRoot = (RelativeLayout) rootView.findViewById(R.id.rl_layout);
        titleBarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title_bar);
        titleBarLineLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title_bar_line);
        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_banner);
        bottomLine2Layout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_line2);
        bottomLineLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_line);
        menuLayout = (RelativeLayout) rootView.findViewById(R.id.rl_menu);
        bottomLineMenu2Layout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_line_menu2);
        bottomLineMenuLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_line_menu);

        pinchZoomIcon = (ImageView) rootView.findViewById(R.id.iv_pinch_zoom);
        swipeIcon = (ImageView) rootView.findViewById(R.id.iv_swipe);
        shareIcon = (ImageView) rootView.findViewById(R.id.iv_share_friend);
        playStoreIcon = (ImageView) rootView.findViewById(R.id.iv_playstore);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        cameraLabel = (TextView) rootView.findViewById(R.id.tv_camera);
        galleryLabel = (TextView) rootView.findViewById(R.id.tv_gallery);
        selectLabel = (TextView) rootView.findViewById(R.id.tv_select);
        settingsLabel = (TextView) rootView.findViewById(R.id.tv_settings);
        companyNameView = (TextView) rootView.findViewById(R.id.tv_comname);

        titleView.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);
        cameraLabel.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);
        galleryLabel.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);
        selectLabel.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);
        settingsLabel.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);
        companyNameView.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);

        cameraButton = (ImageView) rootView.findViewById(R.id.iv_camera);
        galleryButton = (ImageView) rootView.findViewById(R.id.iv_gallery);
        selectButton = (ImageView) rootView.findViewById(R.id.iv_select);
        settingsButton = (ImageView) rootView.findViewById(R.id.iv_settings);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Writes "6" only when no theme is stored yet, since an existing value is read and written
        // back unchanged. After this the key always exists, so the "1" default on the next read
        // never applies.
        prefs.edit().putString("ThemeColor", prefs.getString("ThemeColor", "6")).commit();
        // The counter starts from 0 every time the view is created.
        prefs.edit().putInt("AdsCounter", 0).commit();
        String themeVal = prefs.getString("ThemeColor", "1");
        themeColor = Integer.parseInt(themeVal);

        // The helper is opened before its status is read; a status of 0 brings up the update
        // dialog further down.
        versionHelper = new VersionHelper(getActivity());
        versionHelper.open();
        int versionHelperStatus = versionHelper.getVersionStatus();

        // With no camera app, a centered toast appears once and the camera button is made
        // non-clickable instead of getting a listener.
        if (isIntentAvailable(getActivity(), MediaStore.ACTION_IMAGE_CAPTURE)) {
            cameraButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOnline()) {
                        startCapture(1);
                    } else {
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.s_online), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        } else {
            Toast toast = Toast.makeText(getActivity(), getString(R.string.s_camera), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            cameraButton.setClickable(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            fileResolver = new PicturesFileResolver();
        } else {
            fileResolver = new LegacyFileResolver();
        }

        // Asks any app that can return an openable image; the result comes back as request 2.
        galleryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, 2);
                } else {
                    Toast toast = Toast.makeText(getActivity(), getString(R.string.s_online), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        selectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pagerAdapter.getCount() > 0) {
                    if (isOnline()) {
                        Intent intent = new Intent(getActivity(), DetectionActivity.class);
                        Uri uri = Uri.parse(((ImagePagerAdapter) pagerAdapter).getImagePath(viewPager.getCurrentItem()));
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.s_online), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        // A theme changed in the settings screen takes effect when onResume runs on return.
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Preferences.class);
                startActivity(i);
            }
        });

        // Shares a fixed text through the system chooser, so the user picks the target app every
        // time.
        shareIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.s_share_detail));
                startActivity(Intent.createChooser(sendIntent,
                        getString(R.string.s_share_subject)));
            }
        });

        // Opens a store search through the market: scheme.
        playStoreIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse("market://search?q=pub:ExampleStudio"));
                startActivity(intent);


            }
        });

        // The dialog cannot be canceled, so only the OK button or a tap on the dialog layout
        // closes it.
        if (versionHelperStatus == 0) {

            final Dialog dialog = new Dialog(getActivity(), R.style.styleDialog);

            dialog.setContentView(R.layout.dialog_update_version);
            dialog.setCancelable(false);

            Button btnOk = (Button) dialog.findViewById(R.id.bt_update_version_ok);
            LinearLayout dialogViewLayout = (LinearLayout) dialog.findViewById(R.id.ll_update_version);


            // OK button
            btnOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The version is acknowledged before the dialog closes.
                    versionHelper.acknowledgeVersion();
                    dialog.dismiss();
                }
            });

            // Open the app's Play Store page
            dialogViewLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the app's store page from a string resource, then closes the dialog
                    // and finishes the host activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri
                            .parse("market://details?id="
                                    + getString(R.string.msg_update_app_id)));
                    startActivity(intent);
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
            dialog.show();
        }

        ((MainActivity) getActivity()).setExitCallback(new Callback() {
            @Override
            public void onAction() {
                // The activity finishes only once the ad SDK calls onConfirmation, so exiting goes
                // through the interstitial callback.
                MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_EXIT, new CallbackResponse() {
                    @Override
                    public void onConfirmation(TYPE type) {
                        activity.finish();
                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // The picker returns the chosen item as a content Uri in the intent data.
                Uri selectedImageUri = data.getData();
                selectedImagePath = getRealPathFromUri(selectedImageUri);
                // When MediaStore has no path for the Uri, the Uri's own path part is used in its
                // place.
                if (selectedImagePath == null) {
                    selectedImagePath = selectedImageUri.getPath();
                }
                Intent intent = new Intent(getActivity(), DetectionActivity.class);
                Uri uri = Uri.parse(selectedImagePath);
                intent.setData(uri);
                startActivity(intent);
            } else if (requestCode == 1 && cameraImagePath != null) {
                Intent intent = new Intent(getActivity(), DetectionActivity.class);
                Uri uri = Uri.parse(cameraImagePath);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so the tracker counts the time this fragment is
        // started.
        EasyTracker.getInstance(getActivity()).activityStart(getActivity());
    }

    @SuppressWarnings({"deprecation"})
    @Override
    public void onResume() {
        // Runs on every resume, so the palette always matches the stored preference after
        // returning from settings.
        super.onResume();
        // Paired with the versionHelper.close() calls in onPause() and onDestroy(). The helper is also opened
        // once in onCreateView.
        versionHelper.open();
        pinchZoomIcon.setVisibility(View.VISIBLE);
        swipeIcon.setVisibility(View.VISIBLE);

        // The "6" default matches the value onCreateView writes when no theme is stored. For
        // example, "3" selects the red palette below.
        String themeVal = prefs.getString("ThemeColor", "6");
        themeColor = Integer.parseInt(themeVal);

        // Each palette has three shades: _background goes to the root and the two "2" bottom
        // lines, _title_menu_banner to the title bar, banner and menu, and _title_line to the
        // title line and the other two bottom lines.
        if (themeColor == 1) {

            layoutRoot.setBackgroundColor(getResources().getColor(R.color.orange_background));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.orange_title_menu_banner));
            titleBarLineLayout.setBackgroundColor(getResources().getColor(R.color.orange_title_line));
            bannerLayout.setBackgroundColor(getResources().getColor(R.color.orange_title_menu_banner));
            bottomLine2Layout.setBackgroundColor(getResources().getColor(R.color.orange_background));
            bottomLineLayout.setBackgroundColor(getResources().getColor(R.color.orange_title_line));
            menuLayout.setBackgroundColor(getResources().getColor(R.color.orange_title_menu_banner));
            bottomLineMenu2Layout.setBackgroundColor(getResources().getColor(R.color.orange_background));
            bottomLineMenuLayout.setBackgroundColor(getResources().getColor(R.color.orange_title_line));

        } else if (themeColor == 2) {

            layoutRoot.setBackgroundColor(getResources().getColor(R.color.pink_background));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.pink_title_menu_banner));
            titleBarLineLayout.setBackgroundColor(getResources().getColor(R.color.pink_title_line));
            bannerLayout.setBackgroundColor(getResources().getColor(R.color.pink_title_menu_banner));
            bottomLine2Layout.setBackgroundColor(getResources().getColor(R.color.pink_background));
            bottomLineLayout.setBackgroundColor(getResources().getColor(R.color.pink_title_line));
            menuLayout.setBackgroundColor(getResources().getColor(R.color.pink_title_menu_banner));
            bottomLineMenu2Layout.setBackgroundColor(getResources().getColor(R.color.pink_background));
            bottomLineMenuLayout.setBackgroundColor(getResources().getColor(R.color.pink_title_line));

        } else if (themeColor == 3) {

            layoutRoot.setBackgroundColor(getResources().getColor(R.color.red_background));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.red_title_menu_banner));
            titleBarLineLayout.setBackgroundColor(getResources().getColor(R.color.red_title_line));
            bannerLayout.setBackgroundColor(getResources().getColor(R.color.red_title_menu_banner));
            bottomLine2Layout.setBackgroundColor(getResources().getColor(R.color.red_background));
            bottomLineLayout.setBackgroundColor(getResources().getColor(R.color.red_title_line));
            menuLayout.setBackgroundColor(getResources().getColor(R.color.red_title_menu_banner));
            bottomLineMenu2Layout.setBackgroundColor(getResources().getColor(R.color.red_background));
            bottomLineMenuLayout.setBackgroundColor(getResources().getColor(R.color.red_title_line));

        } else if (themeColor == 4) {

            layoutRoot.setBackgroundColor(getResources().getColor(R.color.green_background));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.green_title_menu_banner));
            titleBarLineLayout.setBackgroundColor(getResources().getColor(R.color.green_title_line));
            bannerLayout.setBackgroundColor(getResources().getColor(R.color.green_title_menu_banner));
            bottomLine2Layout.setBackgroundColor(getResources().getColor(R.color.green_background));
            bottomLineLayout.setBackgroundColor(getResources().getColor(R.color.green_title_line));
            menuLayout.setBackgroundColor(getResources().getColor(R.color.green_title_menu_banner));
            bottomLineMenu2Layout.setBackgroundColor(getResources().getColor(R.color.green_background));
            bottomLineMenuLayout.setBackgroundColor(getResources().getColor(R.color.green_title_line));

        } else if (themeColor == 5) {

            layoutRoot.setBackgroundColor(getResources().getColor(R.color.blue_background));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.blue_title_menu_banner));
            titleBarLineLayout.setBackgroundColor(getResources().getColor(R.color.blue_title_line));
            bannerLayout.setBackgroundColor(getResources().getColor(R.color.blue_title_menu_banner));
            bottomLine2Layout.setBackgroundColor(getResources().getColor(R.color.blue_background));
            bottomLineLayout.setBackgroundColor(getResources().getColor(R.color.blue_title_line));
            menuLayout.setBackgroundColor(getResources().getColor(R.color.blue_title_menu_banner));
            bottomLineMenu2Layout.setBackgroundColor(getResources().getColor(R.color.blue_background));
            bottomLineMenuLayout.setBackgroundColor(getResources().getColor(R.color.blue_title_line));

        } else if (themeColor == 6) {

            // Palette 6 is the one a fresh install starts with, from the default written in
            // onCreateView.
            layoutRoot.setBackgroundColor(getResources().getColor(R.color.magenta_background));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.magenta_title_menu_banner));
            titleBarLineLayout.setBackgroundColor(getResources().getColor(R.color.magenta_title_line));
            bannerLayout.setBackgroundColor(getResources().getColor(R.color.magenta_title_menu_banner));
            bottomLine2Layout.setBackgroundColor(getResources().getColor(R.color.magenta_background));
            bottomLineLayout.setBackgroundColor(getResources().getColor(R.color.magenta_title_line));
            menuLayout.setBackgroundColor(getResources().getColor(R.color.magenta_title_menu_banner));
            bottomLineMenu2Layout.setBackgroundColor(getResources().getColor(R.color.magenta_background));
            bottomLineMenuLayout.setBackgroundColor(getResources().getColor(R.color.magenta_title_line));

        } else if (themeColor == 7) {

            layoutRoot.setBackgroundColor(getResources().getColor(R.color.gray_background));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.gray_title_menu_banner));
            titleBarLineLayout.setBackgroundColor(getResources().getColor(R.color.gray_title_line));
            bannerLayout.setBackgroundColor(getResources().getColor(R.color.gray_title_menu_banner));
            bottomLine2Layout.setBackgroundColor(getResources().getColor(R.color.gray_background));
            bottomLineLayout.setBackgroundColor(getResources().getColor(R.color.gray_title_line));
            menuLayout.setBackgroundColor(getResources().getColor(R.color.gray_title_menu_banner));
            bottomLineMenu2Layout.setBackgroundColor(getResources().getColor(R.color.gray_background));
            bottomLineMenuLayout.setBackgroundColor(getResources().getColor(R.color.gray_title_line));

        } else if (themeColor == 8) {

            layoutRoot.setBackgroundColor(getResources().getColor(R.color.black_background));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.black_title_menu_banner));
            titleBarLineLayout.setBackgroundColor(getResources().getColor(R.color.black_title_line));
            bannerLayout.setBackgroundColor(getResources().getColor(R.color.black_title_menu_banner));
            bottomLine2Layout.setBackgroundColor(getResources().getColor(R.color.black_background));
            bottomLineLayout.setBackgroundColor(getResources().getColor(R.color.black_title_line));
            menuLayout.setBackgroundColor(getResources().getColor(R.color.black_title_menu_banner));
            bottomLineMenu2Layout.setBackgroundColor(getResources().getColor(R.color.black_background));
            bottomLineMenuLayout.setBackgroundColor(getResources().getColor(R.color.black_title_line));

        } else if (themeColor == 9) {

            // Palette 9 is the last one; any number outside 1 to 9 matches no branch and leaves
            // the earlier colors in place.
            layoutRoot.setBackgroundColor(getResources().getColor(R.color.white_background));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.white_title_menu_banner));
            titleBarLineLayout.setBackgroundColor(getResources().getColor(R.color.white_title_line));
            bannerLayout.setBackgroundColor(getResources().getColor(R.color.white_title_menu_banner));
            bottomLine2Layout.setBackgroundColor(getResources().getColor(R.color.white_background));
            bottomLineLayout.setBackgroundColor(getResources().getColor(R.color.white_title_line));
            menuLayout.setBackgroundColor(getResources().getColor(R.color.white_title_menu_banner));
            bottomLineMenu2Layout.setBackgroundColor(getResources().getColor(R.color.white_background));
            bottomLineMenuLayout.setBackgroundColor(getResources().getColor(R.color.white_title_line));

        }

    }

    @Override
    public void onPause() {
        // The banner pauses before the helper closes and before the superclass is notified.
        if (adView != null) {
            adView.pause();
        }

        // Paired with the open() call in onResume.
        versionHelper.close();

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this process; its result still needs the path.
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with activityStart in onStart.
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Destroys the banner started in onCreateView; the null check covers a destroy that
            // comes before the view was created.
            adView.destroy();
        }

        // Closed here as well as in onPause.
        versionHelper.close();
        super.onDestroy();
    }

    /**
     * Builds one zoomable GestureImageView page per path and loads its image asynchronously
     * through the shared ImageLoader. Each page view doubles as the key object the pager tracks,
     * and pages are added and removed on request.
     */
    static class ImagePagerAdapter extends PagerAdapter {

        /**
         * Static, so every new ImagePagerAdapter replaces the path list seen by all instances,
         * including one still attached to an older pager. getImagePath and getCount() always read
         * whichever list was built last.
         */
        private static String[] imagePaths = null;

        /**
         * Inflater from the context given to the constructor, used to build each page layout.
         */
        private LayoutInflater inflater;

        /**
         * Shared by every page: placeholders for an empty or failed load, disk caching, exact
         * scaling, EXIF rotation and a 300 ms fade-in.
         */
        private DisplayImageOptions displayOptions;

        ImagePagerAdapter(Context ctx, List<String> imageUrls) {
            inflater = LayoutInflater.from(ctx);

            // The list is copied into an array, so later changes to the caller's list do not reach
            // the adapter.
            imagePaths = imageUrls.toArray(new String[imageUrls.size()]);

            // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, so a 1000 by 1000 image
            // takes about 2 MB rather than 4 MB. resetViewBeforeLoading clears the old bitmap
            // before a new load starts.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
        }

        // Number of images in the pager
        @Override
        public int getCount() {
            // The page count is the size of the path list built last.
            return imagePaths.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching; the view is added to the pager below, at index 0.
            View imageLayout = inflater.inflate(R.layout.item_pager_image,
                    view, false);
            assert imageLayout != null;
            GestureImageView imageView = (GestureImageView) imageLayout
                    .findViewById(R.id.image);

            // displayImage returns at once; the listener runs when loading starts, finishes or
            // fails.
            ImageLoader.getInstance().displayImage(imagePaths[position],
                    imageView, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View imageView) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View imageView,
                                       Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View imageView,
                                       FailReason failReason) {
                            String message = null;
                            // Each FailReason type maps to a fixed text shown as a short toast,
                            // while the error drawable from displayOptions fills the view.
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    message = "Input/Output error";
                                    break;
                                case DECODING_ERROR:
                                    message = "Image can't be decoded";
                                    break;
                                case NETWORK_DENIED:
                                    message = "Downloads are denied";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "Out Of Memory error";
                                    break;
                                case UNKNOWN:
                                    message = "Unknown error";
                                    break;
                            }
                            Toast.makeText(imageView.getContext(),
                                    message, Toast.LENGTH_SHORT).show();

                        }
                    });

            // The inflated layout is returned as the page's key, which is why isViewFromObject
            // only checks the view against the object.
            view.addView(imageLayout, 0);
            return imageLayout;
        }



        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        // Removes the page view from the pager
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // True only when the pager's view is the very layout object returned by
            // instantiateItem.
            return view.equals(object);
        }

        // No state is saved
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * position must lie from 0 to getCount() - 1, or the array access throws.
         */
        public String getImagePath(int position) {
            return imagePaths[position];
        }
    }
}
