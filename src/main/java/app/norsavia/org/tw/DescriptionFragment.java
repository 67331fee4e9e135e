/*
 * Shows a page of text and a picture chosen for the hospital in AppState.defaultHospital, and
 * wires the toolbar buttons to shared navigation listeners. onCreateView inflates the layout, and
 * onActivityCreated runs after it, so getView() returns that layout. onActivityCreated fills the
 * title, image and two text blocks, then attaches the listeners. The hospital is read once per
 * creation, so a later change in AppState shows only after the fragment is recreated.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.service.AppState;

public class DescriptionFragment extends Fragment
{
  /**
   * The four listeners differ only in mode: 0 and 1 both step back like the back key, 2 opens the
   * message page and 3 opens settings.
   */
  private View.OnClickListener backClickListener = new PageNavClickListener(0);
  private View.OnClickListener homeClickListener = new PageNavClickListener(1);
  private View.OnClickListener phoneClickListener = new PageNavClickListener(2);
  private View.OnClickListener settingClickListener = new PageNavClickListener(3);
    
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    ImageView DescriptionImg = (ImageView)getView().findViewById(R.id.DescriptionImg);

    TextView toolbarTitle = (TextView)getView().findViewById(R.id.DetialToolbarTitle);
    TextView leftBlockText = (TextView) getView().findViewById(R.id.leftBlockText);
    TextView bottomBlockText = (TextView)getView().findViewById(R.id.bottomBlockText);
    toolbarTitle.setText("院長的話");
    // The outer test separates the two hospitals that have their own artwork from the rest; each
    // branch sets an image plus a left and a bottom string resource.
    if ((AppState.defaultHospital == HospitalType.China_generalHospital) || (AppState.defaultHospital == HospitalType.Children_generalHospital)) {
              if (AppState.defaultHospital == HospitalType.China_generalHospital) {
                  DescriptionImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.page02));
                  leftBlockText.setText(R.string.deanleftSectionDescription);
                  bottomBlockText.setText(R.string.deanbottomSectionDescription);
          } else {
                  DescriptionImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.page05));
                  leftBlockText.setText(R.string.ChilddeanleftSectionDescription);
                  bottomBlockText.setText(R.string.ChilddeanbottomSectionDescription);
          }
      } else {
              if (AppState.defaultHospital == HospitalType.Annan_branchHospital) {
                  DescriptionImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.page03));
                  leftBlockText.setText(R.string.AnnandeanleftSectionDescription);
                  bottomBlockText.setText(R.string.AnnandeanbottomSectionDescription);
          } else if(AppState.defaultHospital == HospitalType.Hsingchu_branchHospital) {
                  // For this hospital both text blocks are emptied and the image is left as the
                  // layout sets it.
                  leftBlockText.setText("");
                  bottomBlockText.setText("");
          }else if(AppState.defaultHospital == HospitalType.Beigang_branchHospital) {
                  DescriptionImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.page04));
                  leftBlockText.setText(R.string.BeigangdeanleftSectionDescription);
                  bottomBlockText.setText(R.string.BeigangdeanbottomSectionDescription);
                } else if(AppState.defaultHospital == HospitalType.Taipei_branchHospital) {
                  // This branch reuses page02, the image also shown for China_generalHospital, but
                  // with its own strings.
                  DescriptionImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.page02));
                  leftBlockText.setText(R.string.TaipeideanleftSectionDescription);
                  bottomBlockText.setText(R.string.TaipeideanbottomSectionDescription);
          }else if(AppState.defaultHospital == HospitalType.AsiaUniversity_Hospital) {
                  DescriptionImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.page06));
                  leftBlockText.setText(R.string.AsiaUniversitydeanleftSectionDescription);
                  bottomBlockText.setText(R.string.AsiaUniversitydeanbottomSectionDescription);
                } else {
              // Any hospital not matched above falls back to the same picture and strings as
              // China_generalHospital.
              DescriptionImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.page02));
              leftBlockText.setText(R.string.deanleftSectionDescription);
              bottomBlockText.setText(R.string.deanbottomSectionDescription);
          }
      }
      
    Button backImgBtn = (Button)getView().findViewById(R.id.backDetialBtn);
    Button phoneImgBtn = (Button)getView().findViewById(R.id.DetialphoneCallBtn);
    
    backImgBtn.setOnClickListener(this.backClickListener);
    phoneImgBtn.setOnClickListener(this.phoneClickListener);
    
    Button settingImgBtn = (Button)getView().findViewById(R.id.SettingButton);

    settingImgBtn.setOnClickListener(this.settingClickListener);
    
    Button homeBtn = (Button)getView().findViewById(R.id.backHomeBtn);
    // homeBtn uses mode 1, which behaves the same as back, so it only leaves this page.
    homeBtn.setOnClickListener(homeClickListener);
  }
  
  @Override
  public void onAttach(Activity activity)
  {
    // Only passes through to the superclass; nothing is kept from the activity.
    super.onAttach(activity);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.detial_description_layout, container, false);
    
    return view;
  }
}
