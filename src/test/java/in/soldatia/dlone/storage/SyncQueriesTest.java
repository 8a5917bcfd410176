/*
 * Runs DAO queries directly on a fresh database, with no backend or workers. One test covers the
 * sync-state filter over stored files and marking a file synced. The other covers the lookup of
 * beneficiaries by household and clearing every table. Rows come from two small factories that set
 * only the fields these queries read.
 */
package in.soldatia.dlone.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

/** The queries the data sync picks its rows by. */
@RunWith(RobolectricTestRunner.class)
public class SyncQueriesTest {

    @Test
    public void onlyUnsyncedFilesAreListedForUploadUntilMarkedSynced() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OfflineStorageDao dao = TestBackend.freshDatabase(context).offlineStorageDao();
        // One row already synced and one not, so the filter has a row to exclude and a row to
        // return.
        dao.insert(file("/files/a.jpg", true));
        dao.insert(file("/files/b.jpg", false));

        // Only rows whose synced flag matches false come back, so b.jpg alone is pending.
        OfflineStorage[] pending = dao.getOfflineDataBySyncState(false);
        assertEquals(1, pending.length);
        assertEquals("/files/b.jpg", pending[0].getOfflinePath());

        // Marks the row by its offline path and sets its progress to 100; after that the pending
        // query is empty.
        dao.updateOffline(true, "/files/b.jpg", 100);
        assertEquals(0, dao.getOfflineDataBySyncState(false).length);
        // The factory built the URL from the path, so this lookup by URL reaches the same row the
        // update changed.
        assertEquals(100, dao.getOfflineFile("https://files.example/files/b.jpg").getProgress());
    }

    @Test
    public void beneficiariesAreFoundByTheirLocalHousehold() throws Exception {
        AppDatabase database = TestBackend.freshDatabase(RuntimeEnvironment.getApplication());
        OfflineDataDao dao = database.offlineDataDao();
        // Asha and Lata share household 1 and Ravi is in household 2, so the lookup for 1 must
        // return exactly two rows.
        dao.insertAllBeneficiary(List.of(beneficiary("Asha", 1L), beneficiary("Ravi", 2L), beneficiary("Lata", 1L)));

        // Sorted by first name before comparing, so the test does not depend on the order the
        // query returns.
        String[] names = Arrays.stream(dao.getBeneficiaryByHHLocalId(1L)).map(BeneficiaryModel::getFirstName)
                .sorted().toArray(String[]::new);
        assertEquals(List.of("Asha", "Lata"), List.of(names));

        // Room's clearAllTables empties every table in the database, beneficiaries included.
        database.clearAllTables();   // as logout leaves the device
        assertEquals(0, dao.getAllBeneficiary().length);
    }

    private static OfflineStorage file(String path, boolean synced) {
        OfflineStorage storage = new OfflineStorage();
        storage.setOfflinePath(path);
        // The URL is a fixed prefix joined to the path, which lets a test find a row by URL
        // knowing only its path.
        storage.setOfflineUrl("https://files.example" + path);
        // substring(7) drops the seven characters of "/files/", so "/files/b.jpg" gives "b.jpg";
        // each path passed in must start with that prefix.
        storage.setFileName(path.substring(7));
        storage.setSyncedStatus(synced);
        return storage;
    }

    private static BeneficiaryModel beneficiary(String name, Long houseHoldLocalId) {
        BeneficiaryModel beneficiary = new BeneficiaryModel();
        beneficiary.setFirstName(name);
        // The name doubles as the unique id, so the three beneficiaries stay distinct rows.
        beneficiary.setUniqueId(name);
        beneficiary.setHouseHoldLocalId(houseHoldLocalId);
        return beneficiary;
    }
}
