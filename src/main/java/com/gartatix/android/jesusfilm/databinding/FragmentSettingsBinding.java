/*
 * Binds the settings screen's layout (R.layout.fragment_settings) to typed references, one per
 * child view it needs. Callers either inflate the layout through one of the two inflate methods,
 * which then call bind, or pass an already inflated root straight to bind. bind looks up every
 * required child by resource ID, stops at the first one that is absent and reports its resource
 * name. Otherwise it casts the root to ScrollView and passes every view to the private
 * constructor, which stores them in final fields. After that the binding never changes and hands
 * out the same view objects on every access.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.R;

/**
 * Holds one reference per required child view; bind checks each for null before calling the
 * constructor, so every public field of a returned instance is non-null and stays fixed for the
 * life of the binding.
 */
public final class FragmentSettingsBinding implements ViewBinding {

  /**
   * Kept private and returned through getRoot; it is typed ScrollView because bind casts the root
   * it was given to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutSectionTitle;

  @NonNull
  public final LinearLayout btnAbout;

  @NonNull
  public final LinearLayout btnAppVersion;

  @NonNull
  public final LinearLayout btnClearPrefs;

  @NonNull
  public final LinearLayout btnCountryInterests;

  @NonNull
  public final LinearLayout btnCrash;

  /**
   * Unlike most btn fields, which are LinearLayout, this one is a ConstraintLayout; if the
   * layout's element type changes, this field, the constructor parameter and the lookup in bind
   * must change together or bind fails with a ClassCastException when it assigns the lookup
   * result.
   */
  @NonNull
  public final ConstraintLayout btnDonate;

  @NonNull
  public final LinearLayout btnEnvironment;

  @NonNull
  public final LinearLayout btnFeedback;

  @NonNull
  public final LinearLayout btnInterests;

  @NonNull
  public final LinearLayout btnLanguageAudio;

  @NonNull
  public final LinearLayout btnLanguageInterests;

  @NonNull
  public final LinearLayout btnLanguageMedia;

  @NonNull
  public final LinearLayout btnLanguageUi;

  @NonNull
  public final LinearLayout btnLearnMore;

  @NonNull
  public final LinearLayout btnLogout;

  @NonNull
  public final LinearLayout btnPrivacy;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final LinearLayout btnShareBluetooth;

  @NonNull
  public final LinearLayout btnShowOnboarding;

  @NonNull
  public final LinearLayout btnShowSurvey;

  @NonNull
  public final LinearLayout btnShutdownContentProvider;

  @NonNull
  public final LinearLayout btnSync;

  @NonNull
  public final LinearLayout btnTermsOfService;

  @NonNull
  public final ImageView donateIcon;

  @NonNull
  public final TextView donateText;

  @NonNull
  public final ConstraintLayout downloadsP2p;

  /**
   * Typed TextView even though its name suggests a button; the type here must match the element in
   * the layout, not the name.
   */
  @NonNull
  public final TextView editButton;

  @NonNull
  public final TextView emailAddress;

  @NonNull
  public final TextView environmentsInfo;

  @NonNull
  public final TextView feedbackLabel;

  @NonNull
  public final TextView lastSync;

  @NonNull
  public final TextView lastUpdateCheck;

  @NonNull
  public final TextView learnMoreLabel;

  /**
   * The only AppCompatButton among the fields; its lookup in bind must request the same type.
   */
  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final LinearLayout logoutView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final RelativeLayout profileBlurbView;

  @NonNull
  public final CardView profilePicLayout;

  /**
   * Uses the drawee view type from the imported com.facebook.drawee package rather than a plain
   * ImageView, so code that loads the profile picture works against that library's API.
   */
  @NonNull
  public final SimpleDraweeView profilePicView;

  @NonNull
  public final LinearLayout profileSections;

  @NonNull
  public final ImageView shareP2pIcon;

  @NonNull
  public final TextView shareP2pText;

  /**
   * A SwitchCompat, so its checked state is read and set through that widget rather than through a
   * click on a container.
   */
  @NonNull
  public final SwitchCompat swtDownloadsWifi;

  @NonNull
  public final LinearLayout testBuild;

  @NonNull
  public final TextView txtCountryInterests;

  @NonNull
  public final TextView txtFirebaseId;

  @NonNull
  public final TextView txtInterests;

  @NonNull
  public final TextView txtJfid;

  @NonNull
  public final TextView txtLanguageAudio;

  @NonNull
  public final TextView txtLanguageInterests;

  @NonNull
  public final TextView txtLanguageMedia;

  @NonNull
  public final TextView txtLanguageUi;

  @NonNull
  public final TextView txtMcid;

  @NonNull
  public final TextView txtSyncStatus;

  @NonNull
  public final TextView txtUserId;

  @NonNull
  public final TextView txtVersion;

  /**
   * Private, so bind is the only way to obtain an instance, and bind supplies only non-null views.
   * Many parameters share the type TextView or LinearLayout, so swapping two arguments of the same
   * type in the call at the end of bind compiles without error and silently wires the wrong view
   * to a field.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull TextView aboutSectionTitle, @NonNull LinearLayout btnAbout,
      @NonNull LinearLayout btnAppVersion, @NonNull LinearLayout btnClearPrefs,
      @NonNull LinearLayout btnCountryInterests, @NonNull LinearLayout btnCrash,
      @NonNull ConstraintLayout btnDonate, @NonNull LinearLayout btnEnvironment,
      @NonNull LinearLayout btnFeedback, @NonNull LinearLayout btnInterests,
      @NonNull LinearLayout btnLanguageAudio, @NonNull LinearLayout btnLanguageInterests,
      @NonNull LinearLayout btnLanguageMedia, @NonNull LinearLayout btnLanguageUi,
      @NonNull LinearLayout btnLearnMore, @NonNull LinearLayout btnLogout,
      @NonNull LinearLayout btnPrivacy, @NonNull LinearLayout btnShare,
      @NonNull LinearLayout btnShareBluetooth, @NonNull LinearLayout btnShowOnboarding,
      @NonNull LinearLayout btnShowSurvey, @NonNull LinearLayout btnShutdownContentProvider,
      @NonNull LinearLayout btnSync, @NonNull LinearLayout btnTermsOfService,
      @NonNull ImageView donateIcon, @NonNull TextView donateText,
      @NonNull ConstraintLayout downloadsP2p, @NonNull TextView editButton,
      @NonNull TextView emailAddress, @NonNull TextView environmentsInfo,
      @NonNull TextView feedbackLabel, @NonNull TextView lastSync,
      @NonNull TextView lastUpdateCheck, @NonNull TextView learnMoreLabel,
      @NonNull AppCompatButton loginButton, @NonNull LinearLayout logoutView,
      @NonNull TextView nameTextView, @NonNull RelativeLayout profileBlurbView,
      @NonNull CardView profilePicLayout, @NonNull SimpleDraweeView profilePicView,
      @NonNull LinearLayout profileSections, @NonNull ImageView shareP2pIcon,
      @NonNull TextView shareP2pText, @NonNull SwitchCompat swtDownloadsWifi,
      @NonNull LinearLayout testBuild, @NonNull TextView txtCountryInterests,
      @NonNull TextView txtFirebaseId, @NonNull TextView txtInterests,
      @NonNull TextView txtJfid, @NonNull TextView txtLanguageAudio,
      @NonNull TextView txtLanguageInterests, @NonNull TextView txtLanguageMedia,
      @NonNull TextView txtLanguageUi, @NonNull TextView txtMcid, @NonNull TextView txtSyncStatus,
      @NonNull TextView txtUserId, @NonNull TextView txtVersion) {
    // Each parameter is copied into the field of the same name once; there are no setters, so the
    // references cannot be replaced later.
    this.rootView = rootView;
    this.aboutSectionTitle = aboutSectionTitle;
    this.btnAbout = btnAbout;
    this.btnAppVersion = btnAppVersion;
    this.btnClearPrefs = btnClearPrefs;
    this.btnCountryInterests = btnCountryInterests;
    this.btnCrash = btnCrash;
    this.btnDonate = btnDonate;
    this.btnEnvironment = btnEnvironment;
    this.btnFeedback = btnFeedback;
    this.btnInterests = btnInterests;
    this.btnLanguageAudio = btnLanguageAudio;
    this.btnLanguageInterests = btnLanguageInterests;
    this.btnLanguageMedia = btnLanguageMedia;
    this.btnLanguageUi = btnLanguageUi;
    this.btnLearnMore = btnLearnMore;
    this.btnLogout = btnLogout;
    this.btnPrivacy = btnPrivacy;
    this.btnShare = btnShare;
    this.btnShareBluetooth = btnShareBluetooth;
    this.btnShowOnboarding = btnShowOnboarding;
    this.btnShowSurvey = btnShowSurvey;
    this.btnShutdownContentProvider = btnShutdownContentProvider;
    this.btnSync = btnSync;
    this.btnTermsOfService = btnTermsOfService;
    this.donateIcon = donateIcon;
    this.donateText = donateText;
    this.downloadsP2p = downloadsP2p;
    this.editButton = editButton;
    this.emailAddress = emailAddress;
    this.environmentsInfo = environmentsInfo;
    this.feedbackLabel = feedbackLabel;
    this.lastSync = lastSync;
    this.lastUpdateCheck = lastUpdateCheck;
    this.learnMoreLabel = learnMoreLabel;
    this.loginButton = loginButton;
    this.logoutView = logoutView;
    this.nameTextView = nameTextView;
    this.profileBlurbView = profileBlurbView;
    this.profilePicLayout = profilePicLayout;
    this.profilePicView = profilePicView;
    this.profileSections = profileSections;
    this.shareP2pIcon = shareP2pIcon;
    this.shareP2pText = shareP2pText;
    this.swtDownloadsWifi = swtDownloadsWifi;
    this.testBuild = testBuild;
    this.txtCountryInterests = txtCountryInterests;
    this.txtFirebaseId = txtFirebaseId;
    this.txtInterests = txtInterests;
    this.txtJfid = txtJfid;
    this.txtLanguageAudio = txtLanguageAudio;
    this.txtLanguageInterests = txtLanguageInterests;
    this.txtLanguageMedia = txtLanguageMedia;
    this.txtLanguageUi = txtLanguageUi;
    this.txtMcid = txtMcid;
    this.txtSyncStatus = txtSyncStatus;
    this.txtUserId = txtUserId;
    this.txtVersion = txtVersion;
  }

  /**
   * Implements the ViewBinding contract by returning the ScrollView that bind received, the same
   * object on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with a null parent and attachToParent false, so the root is
   * inflated without a parent and stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it; if attachToParent is true, parent must be non-null,
   * because it is dereferenced to add the view.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that the inflater itself never attaches the view; a non-null parent
    // is still handed over so the inflater can use it when building the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching happens here instead of inside inflate, so the view that goes to bind is always
    // the inflated layout root and never the parent that the three-argument inflate call would
    // have returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required child is absent from the inflated layout, so a layout change
    // that drops an ID shows up here at inflation time.
    return bind(root);
  }

  /**
   * Accepts any View, but the root must be a ScrollView or the cast at the return fails with a
   * ClassCastException; the children are found with ViewBindings.findChildViewById, which searches
   * the views under rootView.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {

    // Always holds the ID of the lookup in progress, so that after a failed lookup the error path
    // can name exactly which view was missing.
    int id;
    // Labeled block used as a single exit for failures: every null check breaks out of it, and the
    // only way to finish it normally is the return of a complete binding, so code after the block
    // runs only when a lookup failed.
    missingId: {
    // Lookups run in a fixed order and stop at the first absent view, so if several IDs are
    // missing only the earliest in this sequence is reported.
    id = R.id.about_section_title;
    TextView aboutSectionTitle = ViewBindings.findChildViewById(rootView, id);
    if (aboutSectionTitle == null) {
      break missingId;
    }

    id = R.id.btn_about;
    LinearLayout btnAbout = ViewBindings.findChildViewById(rootView, id);
    if (btnAbout == null) {
      break missingId;
    }

    id = R.id.btn_app_version;
    LinearLayout btnAppVersion = ViewBindings.findChildViewById(rootView, id);
    if (btnAppVersion == null) {
      break missingId;
    }

    id = R.id.btn_clear_prefs;
    LinearLayout btnClearPrefs = ViewBindings.findChildViewById(rootView, id);
    if (btnClearPrefs == null) {
      break missingId;
    }

    id = R.id.btn_country_interests;
    LinearLayout btnCountryInterests = ViewBindings.findChildViewById(rootView, id);
    if (btnCountryInterests == null) {
      break missingId;
    }

    id = R.id.btn_crash;
    LinearLayout btnCrash = ViewBindings.findChildViewById(rootView, id);
    if (btnCrash == null) {
      break missingId;
    }

    // The lookup's generic result is assigned to a ConstraintLayout, so a view of another type
    // under this ID fails at this assignment, not at the null check.
    id = R.id.btn_donate;
    ConstraintLayout btnDonate = ViewBindings.findChildViewById(rootView, id);
    if (btnDonate == null) {
      break missingId;
    }

    id = R.id.btn_environment;
    LinearLayout btnEnvironment = ViewBindings.findChildViewById(rootView, id);
    if (btnEnvironment == null) {
      break missingId;
    }

    id = R.id.btn_feedback;
    LinearLayout btnFeedback = ViewBindings.findChildViewById(rootView, id);
    if (btnFeedback == null) {
      break missingId;
    }

    id = R.id.btn_interests;
    LinearLayout btnInterests = ViewBindings.findChildViewById(rootView, id);
    if (btnInterests == null) {
      break missingId;
    }

    id = R.id.btn_language_audio;
    LinearLayout btnLanguageAudio = ViewBindings.findChildViewById(rootView, id);
    if (btnLanguageAudio == null) {
      break missingId;
    }

    id = R.id.btn_language_interests;
    LinearLayout btnLanguageInterests = ViewBindings.findChildViewById(rootView, id);
    if (btnLanguageInterests == null) {
      break missingId;
    }

    id = R.id.btn_language_media;
    LinearLayout btnLanguageMedia = ViewBindings.findChildViewById(rootView, id);
    if (btnLanguageMedia == null) {
      break missingId;
    }

    id = R.id.btn_language_ui;
    LinearLayout btnLanguageUi = ViewBindings.findChildViewById(rootView, id);
    if (btnLanguageUi == null) {
      break missingId;
    }

    id = R.id.btn_learn_more;
    LinearLayout btnLearnMore = ViewBindings.findChildViewById(rootView, id);
    if (btnLearnMore == null) {
      break missingId;
    }

    id = R.id.btn_logout;
    LinearLayout btnLogout = ViewBindings.findChildViewById(rootView, id);
    if (btnLogout == null) {
      break missingId;
    }

    id = R.id.btn_privacy;
    LinearLayout btnPrivacy = ViewBindings.findChildViewById(rootView, id);
    if (btnPrivacy == null) {
      break missingId;
    }

    id = R.id.btn_share;
    LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
    if (btnShare == null) {
      break missingId;
    }

    id = R.id.btn_share_bluetooth;
    LinearLayout btnShareBluetooth = ViewBindings.findChildViewById(rootView, id);
    if (btnShareBluetooth == null) {
      break missingId;
    }

    id = R.id.btn_show_onboarding;
    LinearLayout btnShowOnboarding = ViewBindings.findChildViewById(rootView, id);
    if (btnShowOnboarding == null) {
      break missingId;
    }

    id = R.id.btn_show_survey;
    LinearLayout btnShowSurvey = ViewBindings.findChildViewById(rootView, id);
    if (btnShowSurvey == null) {
      break missingId;
    }

    id = R.id.btn_shutdown_content_provider;
    LinearLayout btnShutdownContentProvider = ViewBindings.findChildViewById(rootView, id);
    if (btnShutdownContentProvider == null) {
      break missingId;
    }

    id = R.id.btn_sync;
    LinearLayout btnSync = ViewBindings.findChildViewById(rootView, id);
    if (btnSync == null) {
      break missingId;
    }

    id = R.id.btn_terms_of_service;
    LinearLayout btnTermsOfService = ViewBindings.findChildViewById(rootView, id);
    if (btnTermsOfService == null) {
      break missingId;
    }

    // Donate icon and text are looked up separately from the btn_donate container, so each must
    // carry its own ID in the layout.
    id = R.id.donate_icon;
    ImageView donateIcon = ViewBindings.findChildViewById(rootView, id);
    if (donateIcon == null) {
      break missingId;
    }

    id = R.id.donate_text;
    TextView donateText = ViewBindings.findChildViewById(rootView, id);
    if (donateText == null) {
      break missingId;
    }

    id = R.id.downloads_p2p;
    ConstraintLayout downloadsP2p = ViewBindings.findChildViewById(rootView, id);
    if (downloadsP2p == null) {
      break missingId;
    }

    // The IDs from here on mix camelCase resource names such as editButton with snake_case ones
    // such as last_sync; each constant must match the layout's spelling exactly.
    id = R.id.editButton;
    TextView editButton = ViewBindings.findChildViewById(rootView, id);
    if (editButton == null) {
      break missingId;
    }

    id = R.id.emailAddress;
    TextView emailAddress = ViewBindings.findChildViewById(rootView, id);
    if (emailAddress == null) {
      break missingId;
    }

    id = R.id.environmentsInfo;
    TextView environmentsInfo = ViewBindings.findChildViewById(rootView, id);
    if (environmentsInfo == null) {
      break missingId;
    }

    id = R.id.feedbackLabel;
    TextView feedbackLabel = ViewBindings.findChildViewById(rootView, id);
    if (feedbackLabel == null) {
      break missingId;
    }

    id = R.id.last_sync;
    TextView lastSync = ViewBindings.findChildViewById(rootView, id);
    if (lastSync == null) {
      break missingId;
    }

    id = R.id.last_update_check;
    TextView lastUpdateCheck = ViewBindings.findChildViewById(rootView, id);
    if (lastUpdateCheck == null) {
      break missingId;
    }

    id = R.id.learnMoreLabel;
    TextView learnMoreLabel = ViewBindings.findChildViewById(rootView, id);
    if (learnMoreLabel == null) {
      break missingId;
    }

    // Assigned as AppCompatButton; the layout element under loginButton must be that class or a
    // subclass.
    id = R.id.loginButton;
    AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
    if (loginButton == null) {
      break missingId;
    }

    id = R.id.logout_view;
    LinearLayout logoutView = ViewBindings.findChildViewById(rootView, id);
    if (logoutView == null) {
      break missingId;
    }

    id = R.id.nameTextView;
    TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
    if (nameTextView == null) {
      break missingId;
    }

    id = R.id.profileBlurbView;
    RelativeLayout profileBlurbView = ViewBindings.findChildViewById(rootView, id);
    if (profileBlurbView == null) {
      break missingId;
    }

    id = R.id.profilePicLayout;
    CardView profilePicLayout = ViewBindings.findChildViewById(rootView, id);
    if (profilePicLayout == null) {
      break missingId;
    }

    // A view of another class under profilePicView that is not the drawee type would fail at this
    // assignment.
    id = R.id.profilePicView;
    SimpleDraweeView profilePicView = ViewBindings.findChildViewById(rootView, id);
    if (profilePicView == null) {
      break missingId;
    }

    id = R.id.profileSections;
    LinearLayout profileSections = ViewBindings.findChildViewById(rootView, id);
    if (profileSections == null) {
      break missingId;
    }

    id = R.id.share_p2p_icon;
    ImageView shareP2pIcon = ViewBindings.findChildViewById(rootView, id);
    if (shareP2pIcon == null) {
      break missingId;
    }

    id = R.id.share_p2p_text;
    TextView shareP2pText = ViewBindings.findChildViewById(rootView, id);
    if (shareP2pText == null) {
      break missingId;
    }

    // The switch is typed SwitchCompat; the layout element must be that widget or a subclass.
    id = R.id.swt_downloads_wifi;
    SwitchCompat swtDownloadsWifi = ViewBindings.findChildViewById(rootView, id);
    if (swtDownloadsWifi == null) {
      break missingId;
    }

    // The test_build container is required like every other view, so a layout variant without it
    // makes bind throw.
    id = R.id.test_build;
    LinearLayout testBuild = ViewBindings.findChildViewById(rootView, id);
    if (testBuild == null) {
      break missingId;
    }

    id = R.id.txt_country_interests;
    TextView txtCountryInterests = ViewBindings.findChildViewById(rootView, id);
    if (txtCountryInterests == null) {
      break missingId;
    }

    id = R.id.txt_firebase_id;
    TextView txtFirebaseId = ViewBindings.findChildViewById(rootView, id);
    if (txtFirebaseId == null) {
      break missingId;
    }

    id = R.id.txt_interests;
    TextView txtInterests = ViewBindings.findChildViewById(rootView, id);
    if (txtInterests == null) {
      break missingId;
    }

    id = R.id.txt_jfid;
    TextView txtJfid = ViewBindings.findChildViewById(rootView, id);
    if (txtJfid == null) {
      break missingId;
    }

    id = R.id.txt_language_audio;
    TextView txtLanguageAudio = ViewBindings.findChildViewById(rootView, id);
    if (txtLanguageAudio == null) {
      break missingId;
    }

    id = R.id.txt_language_interests;
    TextView txtLanguageInterests = ViewBindings.findChildViewById(rootView, id);
    if (txtLanguageInterests == null) {
      break missingId;
    }

    id = R.id.txt_language_media;
    TextView txtLanguageMedia = ViewBindings.findChildViewById(rootView, id);
    if (txtLanguageMedia == null) {
      break missingId;
    }

    id = R.id.txt_language_ui;
    TextView txtLanguageUi = ViewBindings.findChildViewById(rootView, id);
    if (txtLanguageUi == null) {
      break missingId;
    }

    id = R.id.txt_mcid;
    TextView txtMcid = ViewBindings.findChildViewById(rootView, id);
    if (txtMcid == null) {
      break missingId;
    }

    id = R.id.txt_sync_status;
    TextView txtSyncStatus = ViewBindings.findChildViewById(rootView, id);
    if (txtSyncStatus == null) {
      break missingId;
    }

    id = R.id.txt_user_id;
    TextView txtUserId = ViewBindings.findChildViewById(rootView, id);
    if (txtUserId == null) {
      break missingId;
    }

    // Last required lookup; once it passes, every local holds a non-null view and control reaches
    // the return below.
    id = R.id.txt_version;
    TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
    if (txtVersion == null) {
      break missingId;
    }

    // The argument order mirrors the constructor's parameter list exactly; the root cast happens
    // only after all lookups succeed, so a missing child is reported before a wrong root type
    // would be.
    return new FragmentSettingsBinding((ScrollView) rootView, aboutSectionTitle, btnAbout,
        btnAppVersion, btnClearPrefs, btnCountryInterests, btnCrash, btnDonate, btnEnvironment,
        btnFeedback, btnInterests, btnLanguageAudio, btnLanguageInterests, btnLanguageMedia,
        btnLanguageUi, btnLearnMore, btnLogout, btnPrivacy, btnShare, btnShareBluetooth,
        btnShowOnboarding, btnShowSurvey, btnShutdownContentProvider, btnSync, btnTermsOfService,
        donateIcon, donateText, downloadsP2p, editButton, emailAddress, environmentsInfo,
        feedbackLabel, lastSync, lastUpdateCheck, learnMoreLabel, loginButton, logoutView,
        nameTextView, profileBlurbView, profilePicLayout, profilePicView, profileSections,
        shareP2pIcon, shareP2pText, swtDownloadsWifi, testBuild, txtCountryInterests,
        txtFirebaseId, txtInterests, txtJfid, txtLanguageAudio, txtLanguageInterests,
        txtLanguageMedia, txtLanguageUi, txtMcid, txtSyncStatus, txtUserId, txtVersion);
    }
    // Reached only through a break, with id still holding the ID that failed. getResourceName
    // turns it into a readable name of the form package:type/entry, so a missing btn_sync yields a
    // name ending in id/btn_sync.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is "Missing required view with ID: " followed by that resource name; it is
    // thrown as a NullPointerException, so callers that wish to handle a mismatched layout must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
