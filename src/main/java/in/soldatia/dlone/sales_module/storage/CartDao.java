package in.soldatia.dlone.sales_module.storage;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import in.soldatia.dlone.sales_module.models.CartModel;

import java.util.List;

/**
 * The sales cart: one row per product added to the cart.
 */
@Dao
public interface CartDao {
    String TABLE_NAME = "CART";

    @Query("SELECT * FROM " + TABLE_NAME)
    List<CartModel> getAll();

    /**
     * Returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(CartModel cartModel);

    @Update
    void update(CartModel cartModel);

    @Delete
    void delete(List<CartModel> cartList);

    @Query("DELETE FROM " + TABLE_NAME + " WHERE id=:id")
    void delete(Long id);
}
