/*
 * Room access to the single table of fetched spot-sale products.
 */
package in.soldatia.dlone.spotsale.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import in.soldatia.dlone.spotsale.model.ProductModel;

import java.util.List;

/**
 * The spot-sale products kept from the last fetch, with the quantities picked for the order.
 */
@Dao
public interface ProductDao {
    String TABLE_NAME = "SPOT_SALE_PRODUCT";

    /**
     * No ORDER BY, so SQLite does not guarantee the row order.
     */
    @Query("SELECT * FROM " + TABLE_NAME)
    List<ProductModel> getAll();

    /**
     * A row whose primary key already exists is overwritten instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ProductModel> products);

    @Update
    void update(ProductModel product);

    @Query("DELETE FROM " + TABLE_NAME + " WHERE id=:id")
    void delete(Long id);

    /**
     * Clears every row; the worker calls it just before insertAll to swap the whole list.
     */
    @Query("DELETE FROM " + TABLE_NAME)
    void deleteAll();
}
