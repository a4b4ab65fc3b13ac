/*
 * Hosts the weekforecast widget's configuration fragment inside the activity's frame layout.
 */
package de.weldaro.ixvilin.widget;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import de.weldaro.ixvilin.R;

public class WeekforecastWidgetConfigActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_widgetconfig_weekforecast);

    // The fragment is added only on first creation, because after recreation the fragment manager
    // restores it and adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

      transaction.add(R.id.widgetconfig_frame, new WeekforecastWidgetConfigFragment());

      transaction.commit();
    }
  }
}
