/*
 * Shows sales categories as cards, each with a 48 by 48 image and a name. Tapping a card opens
 * ProductListActivity and passes along the category's product list, the category itself, and the
 * "otpvalue" string from the hosting activity's intent.
 */
package in.soldatia.dlone.sales_module.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.activities.ProductListActivity;
import in.soldatia.dlone.sales_module.models.CategoryModel;

import java.util.ArrayList;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryHolder>{

    /**
     * Read by position and never changed here.
     */
    ArrayList<CategoryModel> categoryModelArrayList;
    private Context context;

    public CategoriesAdapter(ArrayList<CategoryModel> categoryModelArrayList) {
        this.categoryModelArrayList = categoryModelArrayList;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Saved for image loading and for starting the next activity from a click.
        context = viewGroup.getContext();

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_sales_category,viewGroup,false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder categoryHolder, int i) {
        // Final, so the click listener below opens the category bound at this time.
        final CategoryModel categoryModel = categoryModelArrayList.get(i);

        Utils.setImageBySize(categoryModel.getImageUrl(),48,48,context,categoryHolder.categoryImage);
        categoryHolder.categoryName.setText(categoryModel.getName());

        categoryHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductListActivity.class);
                intent.putExtra("products",categoryModel.getProductList());
                intent.putExtra("category",categoryModel);
                // The cast requires the RecyclerView to sit in an Activity context; "otpvalue" is
                // read from that activity's launching intent and passed on unchanged.
                intent.putExtra("otpvalue", ((android.app.Activity) context).getIntent().getStringExtra("otpvalue"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryModelArrayList.size();
    }



    /**
     * Keeps the card view that takes clicks, plus the name and image views filled in each bind.
     */
    class CategoryHolder extends RecyclerView.ViewHolder{

        CardView parent;

        private TextView categoryName;
        private ImageView categoryImage;


        CategoryHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            categoryName = itemView.findViewById(R.id.category_name);
            categoryImage = itemView.findViewById(R.id.category_image);
        }
    }
}
