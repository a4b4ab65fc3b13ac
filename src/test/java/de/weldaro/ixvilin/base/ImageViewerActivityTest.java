package de.weldaro.ixvilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.milezo.ui.MilezoReportDetailFragment;
import app.milezo.ui.PhaenoReportMapFragment;
import app.userreport.history.UserReportMapJobTest;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportPlantPhase;
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * From the plant list of "add plant report", a plant's info button opens the image viewer with
 * the plant's name and its stage; its close button leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void aPlantsInfoShowsItsNameAndStageAndClosesOnTheButton() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            // consent given earlier on the consent screen
            StorageManager.getInstance(app.activity).changeUserReportPhaenoLegalAccepted(true);
            PhaenoReportMapFragment stages = app.open(Product.SOLVOTIA_ERFASSEN, PhaenoReportMapFragment.class);
            SolvotiaReportStage stage = SolvotiaReportStage.getReportStages().get(0);
            ((ViewGroup) stages.requireView().findViewById(R.id.solvotiaReportStagesContainer)).getChildAt(0).performClick();
            app.await(() -> {
                Fragment shown = app.activity.getSupportFragmentManager().findFragmentByTag(MilezoReportDetailFragment.TAG);
                return shown != null && shown.getView() != null;
            });
            RecyclerView plants = app.activity.getSupportFragmentManager().findFragmentByTag(MilezoReportDetailFragment.TAG)
                    .requireView().findViewById(R.id.plants_list);
            // the header, then the stage's first plant
            app.await(() -> plants.findViewHolderForAdapterPosition(1) != null);
            // its info button shows the info sign, says what it is, and takes the finger's tap
            ImageView info = plants.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.moreInfoView);
            assertEquals(R.drawable.ic_info, Shadows.shadowOf(info.getDrawable()).getCreatedFromResId());
            assertEquals(app.activity.getString(R.string.action_info), info.getContentDescription());
            WarnScreens.tap(app.activity.getWindow(), info);

            Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
            ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, started).setup().get();
            SolvotiaReportPlantPhase plant = stage.getPlantPhases().get(0);
            assertEquals(viewer.getString(plant.getPlant().getTitleResource()), ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());
            assertEquals(viewer.getString(stage.getStageResource()), ((TextView) viewer.findViewById(R.id.subtitle_text)).getText().toString());
            // the plant's picture of that phase
            assertTrue(plant.getImageResource(viewer) != 0);
            assertEquals(plant.getImageResource(viewer), Shadows.shadowOf(((ImageView) viewer.findViewById(R.id.logo_image)).getDrawable()).getCreatedFromResId());
            // the picture takes most of the screen, the name and the stage stand apart below it
            WarnScreens.idle();
            assertTrue(viewer.findViewById(R.id.logo_image).getHeight() > viewer.getWindow().getDecorView().getHeight() / 2);
            UserReportMapJobTest.assertApart(viewer.getWindow().getDecorView(), R.id.logo_image, R.id.title_text, R.id.subtitle_text);
            viewer.findViewById(R.id.imageviewer_button_close).performClick();
            assertTrue(viewer.isFinishing());
        }
    }
}
