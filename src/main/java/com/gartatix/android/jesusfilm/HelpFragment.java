/*
 * Builds the help-and-feedback screen. createFragment attaches screen info to the fragment's
 * arguments, onCreate sets the activity title, and onCreateView inflates the layout and wires five
 * buttons. The FAQ, privacy and terms buttons log an analytics event and then open a web page,
 * while the tutorial button opens OnboardingActivity with no event. The feedback button opens a
 * dialog; its send action joins the user's text with device details from getTechnicalInfo and
 * passes the message to Email.send.
 */
package com.gartatix.android.jesusfilm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.onboarding.OnboardingActivity;
import com.gartatix.android.jesusfilm.sharing.Email;

/**
 * Help and feedback main screen.
 */
public final class HelpFragment extends FragmentBase {

  /**
   * Each field is reassigned from the new layout whenever onCreateView runs again.
   */
  private View btnTutorial;
  private View btnFaqs;
  private View btnTellUs;
  private View btnPrivacy;
  private View btnTos;

  /**
   * Create the help fragment
   *
   * @return Fragment ready to be displayed
   */
  public static HelpFragment createFragment() {
    final Bundle args = new Bundle();
    // The screen info is put into args before setArguments, so it travels with the fragment
    // instance.
    bindFragmentScreenInfo(args, "Help & Feedback", null, null, true);

    HelpFragment fragment = new HelpFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivity().setTitle(R.string.help_and_feedback);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.fragment_help, container, false);

    btnTutorial = view.findViewById(R.id.btn_tutorial);
    btnTutorial.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          Intent intent = new Intent(getActivity(), OnboardingActivity.class);
          startActivity(intent);
      }
    });

    btnFaqs = view.findViewById(R.id.btn_faqs);
    btnFaqs.setOnClickListener(v -> {
      // The analytics event is sent before startActivity, so it is logged before the page opens.
      AppAnalytics.getInstance()
          .eventUrl("FAQ", AppAnalytics.ScreenType.HelpAndFeedback, getScreenInfo(),
              "https://videos.example/about/faq");

      Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://videos.example/about/faq"));
      startActivity(shareIntent);
    });

    btnTellUs = view.findViewById(R.id.btn_tell_us);
    btnTellUs.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The root is null because the dialog, not a parent view, hosts this layout.
        View feedbackView = LayoutInflater.from(getContext()).inflate(R.layout.feedback, null, false);
        // Declared final so the positive-button callback below can read what the user typed.
        final EditText feedbackTextView = (EditText) feedbackView.findViewById(R.id.feedback);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.send_feedback);
        builder.setView(feedbackView);
        builder.setPositiveButton(R.string.send_email, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Three newlines separate the user's text from the device report. For example, "App
            // crashes" becomes "App crashes", a gap, then "App version: ..." and the lines that
            // follow.
            String text = feedbackTextView.getText().toString() + "\n\n\n" + getTechnicalInfo();
            String subject = getString(R.string.feedback_email_subject);
            Email.send(getActivity(), subject, text, "info@site.example");
          }
        });
        builder.setNegativeButton(R.string.cancel, null);
        // show() returns the dialog. Setting the soft input mode on its window keeps the keyboard
        // visible, so the user can type at once.
        builder.show().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The event is logged when the dialog opens, whether or not an email is later sent.
        AppAnalytics.getInstance().event("Tell Experience", getScreenInfo());
      }
    });

    btnPrivacy = view.findViewById(R.id.btn_privacy);
    btnPrivacy.setOnClickListener(v -> {
      AppAnalytics.getInstance()
          .eventUrl("Open Privacy Policy", AppAnalytics.ScreenType.HelpAndFeedback, getScreenInfo(),
              "https://site.example/app/privacy.html");
      Intent myIntent = new Intent(Intent.ACTION_VIEW);
      myIntent.setData(Uri.parse("https://site.example/app/privacy.html"));
      startActivity(myIntent);
    });

    btnTos = view.findViewById(R.id.btn_tos);
    btnTos.setOnClickListener(v -> {
      AppAnalytics.getInstance()
          .eventUrl("Open Terms of Service", AppAnalytics.ScreenType.HelpAndFeedback, getScreenInfo(),
              "https://site.example/app/terms.html");
      Intent myIntent = new Intent(Intent.ACTION_VIEW);
      myIntent.setData(Uri.parse("https://site.example/app/terms.html"));
      startActivity(myIntent);
    });

    return view;
  }

  /**
   * Builds a four-line report of app version, OS version, device, and display. If the package
   * lookup throws, appVersion stays "unknown".
   */
  private String getTechnicalInfo() {
    String appVersion = "unknown";
    try {
      appVersion = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    // For example, a 1080×1920 screen at 420 dpi gives "Display: 1080 x 1920 @ 420 dpi".
    String dimensions = String.format("Display: %d x %d @ %d dpi", dm.widthPixels, dm.heightPixels, dm.densityDpi);

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(String.format("App version: %s\n", appVersion));
    stringBuilder.append(String.format("OS version: %s (SDK %s)\n", Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
    stringBuilder.append(String.format("Device: %s %s (%s %s)\n", Build.BRAND, Build.MODEL, Build.MANUFACTURER, Build.DEVICE));
    // The display line is appended last with no trailing newline, so the report ends without a
    // blank line.
    stringBuilder.append(dimensions);
    return stringBuilder.toString();
  }

  @Override
  public String getFriendlyName() {
    // This returns the same label that createFragment passes to bindFragmentScreenInfo.
    return "Help & Feedback";
  }

}
