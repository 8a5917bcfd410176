/*
 * Robolectric tests for the HR documents screens, run against the stub backend. Each test opens
 * HrDocumentsActivity, taps one of its arrows and builds the started intent into the matching
 * documents screen. Photos come from a camera or gallery result that carries a real 64×48 JPEG;
 * the screen uploads it to the stub's S3 store, and submit posts a record holding the uploaded
 * URLs. Tests check the validation toasts, the saved backend records, the reload that shows delete
 * icons, and the refusal of a second submit. Background work is awaited by polling
 * TestBackend.waitFor.
 */
package in.soldatia.dlone.hr_policies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.activity.FullScreenImage;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.hr_policies.activity.BankDocuments;
import in.soldatia.dlone.hr_policies.activity.EducationDocuments;
import in.soldatia.dlone.hr_policies.activity.ExperienceDocuments;
import in.soldatia.dlone.hr_policies.activity.JoiningDocuments;
import in.soldatia.dlone.hr_policies.activity.KycDocuments;
import in.soldatia.dlone.hr_policies.activity.HrDocumentsActivity;
import in.soldatia.dlone.models.Modules;
import stubbackend.StubBackend;

/** HR documents (menu "HR Documents"): a certificate photographed, uploaded to S3, saved, reloaded and removed. */
@RunWith(RobolectricTestRunner.class)
public class HrDocumentsJobsTest {

    /**
     * Started in setUp and stopped in tearDown, so every test begins with no S3 objects and no
     * saved records.
     */
    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        // The returned database is not kept, but a fresh one means no local document state carries
        // over between tests.
        TestBackend.freshDatabase(context);
        TestBackend.logIn(context, backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The documents screen the HR documents screen's arrow opens. */
    private Intent openedFrom(int arrow) {
        // Only the module name is set on the permissions passed to the documents screen.
        Modules modules = new Modules();
        modules.setName("HR Documents");
        HrDocumentsActivity documents = Robolectric.buildActivity(HrDocumentsActivity.class,
                new Intent(context, HrDocumentsActivity.class).putExtra("modulePermission", modules)).setup().get();
        // The arrow's tap starts the chosen documents screen; its recorded intent is returned for
        // the caller to build.
        documents.findViewById(arrow).performClick();
        return shadowOf(documents).getNextStartedActivity();
    }

    /** Takes a photo for the slot through the bottom sheet's camera entry. */
    private static void photograph(Activity screen, int slot) throws Exception {
        // The permission is granted on the screen's shadow, so the camera entry starts the capture
        // directly instead of asking.
        shadowOf(screen).grantPermissions(Manifest.permission.CAMERA);   // the user has allowed the camera
        screen.findViewById(slot).performClick();
        // Tapping the slot shows a bottom sheet, whose camera row starts the capture intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlcamera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent names the file the photo must go to. A real JPEG is written there
        // because the screen reads and uploads that file.
        File photo = TestBackend.cameraOutput(camera);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result carries no data, so the screen takes the photo from the output file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aCertificateIsUploadedSavedReloadedAndRemoved() throws Exception {
        EducationDocuments education = Robolectric.buildActivity(EducationDocuments.class,
                openedFrom(R.id.right_arrow_education)).setup().get();
        // Submitting before any photo only shows a toast; the progress bar stays hidden, so no
        // save is started.
        education.findViewById(R.id.submit_education).performClick();
        assertEquals("Please upload any certificate", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, education.findViewById(R.id.pBar).getVisibility());

        photograph(education, R.id.tenthImage);
        // Exactly one object, because each test starts its own backend.
        TestBackend.waitFor(() -> backend.records("s3objects").size() == 1);   // the photo, through the setting
        String key = backend.records("s3objects").get(0).get("key").getAsString();
        // The key ends in JPEG_, an eight-digit and a six-digit number, then
        // "_1_tenthimages_C.jpg". The key is passed as the assertion message so a failure shows
        // it.
        assertTrue(key, key.matches(".*/JPEG_\\d{8}_\\d{6}_1_tenthimages_C\\.jpg"));

        education.findViewById(R.id.submit_education).performClick();
        TestBackend.waitFor(() -> backend.records("educationDocs").size() == 1);
        JsonObject saved = backend.records("educationDocs").get(0);
        // The saved URL is a prefix, then a slash, then the S3 key.
        assertTrue(saved.get("tenthUrl").getAsString().endsWith("/" + key));
        assertEquals(101, saved.get("wfId").getAsLong());
        TestBackend.waitFor(() -> "Saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After the save, the session records the education documents as "ADDED".
        assertEquals("ADDED", new SessionManager(context).getEducationUpdate());
        View delete = education.findViewById(R.id.tenth_delete);
        TestBackend.waitFor(() -> delete.getVisibility() == View.VISIBLE);   // reloaded from the backend

        // Opens the tenth certificate's popup menu and fires its downloadHR item, which starts
        // FullScreenImage.
        education.findViewById(R.id.menu_tenth).performClick();   // View: the uploaded photo
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.downloadHR));
        ViewGroup pages = Robolectric.buildActivity(FullScreenImage.class, shadowOf(education).getNextStartedActivity())
                .setup().get().findViewById(R.id.viewPager);
        // Each poll idles the main looper inside the condition, so Picasso's results get
        // delivered. The height is 48 × width / 64, and 240 means the photo was fitted to a
        // 320-pixel-wide view.
        TestBackend.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);   // Picasso batches its results for 200 ms
            return ((ImageView) pages.getChildAt(0)).getDrawable() != null;
        });
        // the 64x48 photo fitted to the screen's width, not the viewer's error picture
        assertEquals(240, ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap().getHeight());

        education.findViewById(R.id.submit_education).performClick();   // a second save is refused
        assertEquals("Data is already added please update only...", ShadowToast.getTextOfLatestToast());

        // The delete icon asks for confirmation; the positive button goes ahead.
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal blanks tenthUrl in the existing record rather than deleting it, so one record
        // remains.
        TestBackend.waitFor(() -> backend.records("educationDocs").get(0).get("tenthUrl").getAsString().isEmpty());
        TestBackend.waitFor(() -> delete.getVisibility() == View.GONE);
        assertEquals(1, backend.records("educationDocs").size());
    }

    /**
     * Casts the view to EditText, so the id must name an editable field.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void bankDetailsAreSavedThenUpdated() throws Exception {
        BankDocuments bank = Robolectric.buildActivity(BankDocuments.class, openedFrom(R.id.right_arrow_bank)).setup().get();
        // With nothing filled in, the bank selection is the first check to fail.
        bank.findViewById(R.id.submit_bank).performClick();
        assertEquals("Please select bank", ShadowToast.getTextOfLatestToast());

        // The bank names are fetched from the backend, so the field is tapped again on each poll
        // until a showing list dialog appears.
        TestBackend.waitFor(() -> {   // the bank list comes from the backend
            bank.findViewById(R.id.bank_name).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        ListView banks = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // No view is needed for the click; position 1 picks "Bank of Maharashtra", which is saved
        // with bankId 2.
        banks.performItemClick(null, 1, 1);
        assertEquals("Bank of Maharashtra", ((TextView) bank.findViewById(R.id.bank_name)).getText().toString());
        type(bank, R.id.account_holder_name, "Asha Patil");
        type(bank, R.id.branch_name, "Hadapsar");
        type(bank, R.id.account_number, "30112233445");
        // The code is typed in lowercase; the saved record below holds it in uppercase.
        type(bank, R.id.ifsc_code, "mahb0000123");
        bank.findViewById(R.id.submit_bank).performClick();
        TestBackend.waitFor(() -> backend.records("bankAccounts").size() == 1);
        JsonObject saved = backend.records("bankAccounts").get(0);
        assertEquals(2, saved.get("bankId").getAsInt());
        assertEquals("MAHB0000123", saved.get("ifscCode").getAsString());
        assertEquals(101, saved.get("wfId").getAsLong());

        // Clearing the branch and then waiting for "Hadapsar" shows the saved record being loaded
        // back over the field.
        type(bank, R.id.branch_name, "");
        TextView branch = bank.findViewById(R.id.branch_name);
        TestBackend.waitFor(() -> branch.getText().toString().equals("Hadapsar"));   // the record is loaded back
        bank.findViewById(R.id.submit_bank).performClick();
        // Once details exist, submit is refused; only the update button changes them.
        assertEquals("Bank details are already added please update only...", ShadowToast.getTextOfLatestToast());
        type(bank, R.id.account_holder_name, "Asha S Patil");
        bank.findViewById(R.id.update_bank).performClick();
        // The update changes the existing record in place, so the count stays at one.
        TestBackend.waitFor(() -> backend.records("bankAccounts").get(0).get("nameAsPerBankAccount").getAsString().equals("Asha S Patil"));
        assertEquals(1, backend.records("bankAccounts").size());
    }

    @Test
    public void aKycDocumentPickedFromTheGalleryIsUploadedAndSaved() throws Exception {
        KycDocuments kyc = Robolectric.buildActivity(KycDocuments.class, openedFrom(R.id.right_arrow_kyc)).setup().get();
        kyc.findViewById(R.id.submit_kyc).performClick();
        // With no document picked, submit only shows this toast.
        assertEquals("Please upload any document", ShadowToast.getTextOfLatestToast());

        kyc.findViewById(R.id.pan_card_image).performClick();
        // The bottom sheet's gallery row starts the pick intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlGallery).performClick();
        Intent gallery = shadowOf(kyc).getNextStartedActivity();
        // A real JPEG in the cache directory is returned as a file uri in the result's data.
        File picked = new File(context.getCacheDir(), "pan.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(kyc).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestBackend.waitFor(() -> backend.records("s3objects").size() == 1);
        String key = backend.records("s3objects").get(0).get("key").getAsString();
        // The key for the PAN card ends in "_1_panCard_C.jpg".
        assertTrue(key, key.endsWith("_1_panCard_C.jpg"));

        kyc.findViewById(R.id.submit_kyc).performClick();
        TestBackend.waitFor(() -> backend.records("kycDocs").size() == 1);
        assertTrue(backend.records("kycDocs").get(0).get("panCard").getAsString().endsWith("/" + key));
        // The delete icon appears once the saved record has been loaded back.
        TestBackend.waitFor(() -> kyc.findViewById(R.id.pan_card_delete).getVisibility() == View.VISIBLE);
    }

    /** The slot's photo through the camera, uploaded, saved by the button, then loaded back showing its delete icon. */
    private String photographAndSave(Activity screen, int slot, int submit, String collection, int delete) throws Exception {
        photograph(screen, slot);
        TestBackend.waitFor(() -> backend.records("s3objects").size() == 1);
        screen.findViewById(submit).performClick();
        TestBackend.waitFor(() -> backend.records(collection).size() == 1);
        TestBackend.waitFor(() -> screen.findViewById(delete).getVisibility() == View.VISIBLE);
        return backend.records("s3objects").get(0).get("key").getAsString();
    }

    @Test
    public void aJoiningReportIsUploadedAndSavedOnce() throws Exception {
        JoiningDocuments joining = Robolectric.buildActivity(JoiningDocuments.class, openedFrom(R.id.right_arrow)).setup().get();
        String key = photographAndSave(joining, R.id.joining_image, R.id.submit_joining, "joiningDocs", R.id.joining_delete);
        JsonObject saved = backend.records("joiningDocs").get(0);
        assertTrue(saved.get("joiningReport").getAsString().endsWith("/" + key));
        // Only the joining report was uploaded, so form11 is saved as an empty string.
        assertEquals("", saved.get("form11").getAsString());
        joining.findViewById(R.id.submit_joining).performClick();
        // A second submit is refused, and no second record is created.
        assertEquals("Kyc Data is already entered you can now only update..", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.records("joiningDocs").size());
    }

    @Test
    public void anOfferLetterIsRequiredThenUploadedAndSaved() throws Exception {
        ExperienceDocuments experience = Robolectric.buildActivity(ExperienceDocuments.class,
                openedFrom(R.id.right_arrow_experience)).setup().get();
        experience.findViewById(R.id.submit_expe).performClick();
        // The offer letter is the required document, so it is checked first.
        assertEquals("Please upload offer letter", ShadowToast.getTextOfLatestToast());
        String key = photographAndSave(experience, R.id.offer_image, R.id.submit_expe, "experienceDocs", R.id.offer_delete);
        JsonObject saved = backend.records("experienceDocs").get(0);
        assertTrue(saved.get("offerLetter").getAsString().endsWith("/" + key));
        assertEquals(101, saved.get("wfId").getAsLong());
        experience.findViewById(R.id.submit_expe).performClick();
        assertEquals("Already submit experience data please use update option", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingAWorkLetterClearsItWithoutAddingABlankEntry() throws Exception {
        ExperienceDocuments experience = Robolectric.buildActivity(ExperienceDocuments.class,
                openedFrom(R.id.right_arrow_experience)).setup().get();
        // The uploads are awaited one after another, so the counts rise to 1 and then 2.
        photograph(experience, R.id.offer_image);
        TestBackend.waitFor(() -> backend.records("s3objects").size() == 1);
        photograph(experience, R.id.workForceExperience1);
        TestBackend.waitFor(() -> backend.records("s3objects").size() == 2);
        experience.findViewById(R.id.submit_expe).performClick();
        TestBackend.waitFor(() -> backend.records("experienceDocs").size() == 1);
        TestBackend.waitFor(() -> experience.findViewById(R.id.work1_delete).getVisibility() == View.VISIBLE);   // reloaded
        // The work letters are snapshotted as JSON text, so the change after removal can be
        // detected.
        String saved = backend.records("experienceDocs").get(0).get("workForceExperince").toString();

        // Opens the work letter's popup menu and fires its removeHR item.
        experience.findViewById(R.id.menu_work).performClick();   // Remove: the work letter
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.removeHR));
        // Waits until the saved work letters differ from the snapshot.
        TestBackend.waitFor(() -> !backend.records("experienceDocs").get(0).get("workForceExperince").toString().equals(saved));
        JsonArray works = backend.records("experienceDocs").get(0).getAsJsonArray("workForceExperince");
        // The list still holds exactly one entry, now with an empty letterUrl: the letter is
        // blanked, not dropped, and no blank entry is appended.
        assertEquals(works.toString(), 1, works.size());
        assertEquals("", works.get(0).getAsJsonObject().get("letterUrl").getAsString());
        assertEquals(1, backend.records("experienceDocs").size());
    }
}
