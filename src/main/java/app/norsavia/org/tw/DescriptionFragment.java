package app.norsavia.org.tw;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.a0_2;

import app.service.AppState;

public class DescriptionFragment extends a0_2
{
  private View.OnClickListener backClickListener = new PageNavClickListener(0);
  private View.OnClickListener homeClickListener = new PageNavClickListener(1);
  private View.OnClickListener phoneClickListener = new PageNavClickListener(2);
  private View.OnClickListener settingClickListener = new PageNavClickListener(3);
    
  @Override
  public void I(Bundle savedInstanceState)
  {
    super.I(savedInstanceState);
    ImageView DescriptionImg = (ImageView)x().findViewById(R.id.DescriptionImg);

    TextView toolbarTitle = (TextView)x().findViewById(R.id.DetialToolbarTitle);
    TextView leftBlockText = (TextView) x().findViewById(R.id.leftBlockText);
    TextView bottomBlockText = (TextView)x().findViewById(R.id.bottomBlockText);
    toolbarTitle.setText("院長的話");
    if ((AppState.defaultHospital == HospitalType.China_generalHospital) || (AppState.defaultHospital == HospitalType.Children_generalHospital)) {
              if (AppState.defaultHospital == HospitalType.China_generalHospital) {
                  DescriptionImg.setBackgroundDrawable(u().getDrawable(R.drawable.page02));
                  leftBlockText.setText(R.string.deanleftSectionDescription);
                  bottomBlockText.setText(R.string.deanbottomSectionDescription);
          } else {
                  DescriptionImg.setBackgroundDrawable(u().getDrawable(R.drawable.page05));
                  leftBlockText.setText(R.string.ChilddeanleftSectionDescription);
                  bottomBlockText.setText(R.string.ChilddeanbottomSectionDescription);
          }
      } else {
              if (AppState.defaultHospital == HospitalType.Annan_branchHospital) {
                  DescriptionImg.setBackgroundDrawable(u().getDrawable(R.drawable.page03));
                  leftBlockText.setText(R.string.AnnandeanleftSectionDescription);
                  bottomBlockText.setText(R.string.AnnandeanbottomSectionDescription);
          } else if(AppState.defaultHospital == HospitalType.Hsingchu_branchHospital) {
                  leftBlockText.setText("");
                  bottomBlockText.setText("");
          }else if(AppState.defaultHospital == HospitalType.Beigang_branchHospital) {
                  DescriptionImg.setBackgroundDrawable(u().getDrawable(R.drawable.page04));
                  leftBlockText.setText(R.string.BeigangdeanleftSectionDescription);
                  bottomBlockText.setText(R.string.BeigangdeanbottomSectionDescription);
                } else if(AppState.defaultHospital == HospitalType.Taipei_branchHospital) {
                  DescriptionImg.setBackgroundDrawable(u().getDrawable(R.drawable.page02));
                  leftBlockText.setText(R.string.TaipeideanleftSectionDescription);
                  bottomBlockText.setText(R.string.TaipeideanbottomSectionDescription);
          }else if(AppState.defaultHospital == HospitalType.AsiaUniversity_Hospital) {
                  DescriptionImg.setBackgroundDrawable(u().getDrawable(R.drawable.page06));
                  leftBlockText.setText(R.string.AsiaUniversitydeanleftSectionDescription);
                  bottomBlockText.setText(R.string.AsiaUniversitydeanbottomSectionDescription);
                } else {
              DescriptionImg.setBackgroundDrawable(u().getDrawable(R.drawable.page02));
              leftBlockText.setText(R.string.deanleftSectionDescription);
              bottomBlockText.setText(R.string.deanbottomSectionDescription);
          }
      }
      
    Button backImgBtn = (Button)x().findViewById(R.id.backDetialBtn);
    Button phoneImgBtn = (Button)x().findViewById(R.id.DetialphoneCallBtn);
    
    backImgBtn.setOnClickListener(this.backClickListener);
    phoneImgBtn.setOnClickListener(this.phoneClickListener);
    
    Button settingImgBtn = (Button)x().findViewById(R.id.SettingButton);

    settingImgBtn.setOnClickListener(this.settingClickListener);
    
    Button homeBtn = (Button)x().findViewById(R.id.backHomeBtn);
    homeBtn.setOnClickListener(homeClickListener);
  }
  
  @Override
  public void K(Activity activity)
  {
    super.K(activity);
  }
  
  @Override
  public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.detial_description_layout, container, false);
    
    return view;
  }
}
