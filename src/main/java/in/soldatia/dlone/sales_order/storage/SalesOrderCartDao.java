/*
 * Reads and writes both the requisition cart table and the cancel-reason table through one Room
 * DAO; Room generates the SQL for each method.
 */
package in.soldatia.dlone.sales_order.storage;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import in.soldatia.dlone.sales_order.models.CancelReason;
import in.soldatia.dlone.sales_order.models.SalesCartModel;

import java.util.List;

/**
 * The requisition cart, plus the order cancel reasons listed by the server.
 */
@Dao
public interface SalesOrderCartDao {
    String TABLE_NAME = "SALES_ORDER_CART";

    @Query("SELECT * FROM " + TABLE_NAME)
    List<SalesCartModel> getAll();

    /**
     * Returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(SalesCartModel cartModel);

    @Update
    void update(SalesCartModel cartModel);

    /**
     * Matches rows by primary key; lines that have no stored row are skipped.
     */
    @Delete
    void delete(List<SalesCartModel> cartList);

    /**
     * Deletes nothing when no row has that id.
     */
    @Query("DELETE FROM " + TABLE_NAME + " WHERE id=:id")
    void delete(Long id);

    @Query("SELECT * FROM CANCEL_REASON")
    List<CancelReason> getAllReason();

    /**
     * REPLACE overwrites reasons that have the same key; reasons missing from the list keep their
     * existing rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllReason(List<CancelReason> reasons);
}
