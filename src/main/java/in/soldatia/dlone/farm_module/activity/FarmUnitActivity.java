package in.soldatia.dlone.farm_module.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.farm_module.models.ExpenditureItems;
import in.soldatia.dlone.farm_module.models.FarmModel;
import in.soldatia.dlone.farm_module.models.FarmSales;
import in.soldatia.dlone.sales_module.activities.FarmExpenditureActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * One farm unit (cycle) of the farmer dashboard, opened from UnitAdapter with the "farm" extra (a
 * FarmModel). It shows the cycle's dates, expected output and bags, its sale and expenditure
 * totals with the lines behind them, and leads to recording a sale (FarmSalesActivity) or the
 * farm's expenditure (FarmExpenditureActivity, editing the stored expenses when there are some).
 * Both of those screens come back by starting this screen again with the farm, so this one
 * closes when it opens them.
 */
public class FarmUnitActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = FarmUnitActivity.class.getSimpleName();

    private FarmModel farmModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_unit);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("farm"))
            farmModel = (FarmModel) intent.getSerializableExtra("farm");

        setupToolbar();
        // Without a farm there is nothing to show or to record against.
        if (farmModel == null) {
            finish();
            return;
        }
        showFarm();

        Button addSale = findViewById(R.id.add_sale);
        Button addExpenditure = findViewById(R.id.add_expenditure);
        addSale.setText(label("Sale", "Sale"));
        addExpenditure.setText(label("Expenditure", "Expenditure"));
        addSale.setOnClickListener(this);
        addExpenditure.setOnClickListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(farmModel == null ? "Farm" : "Farm " + farmModel.getId());
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.white_back_arrow);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
    }

    private void showFarm() {
        TextView startDate = findViewById(R.id.unit_start_date);
        TextView expectedEndDate = findViewById(R.id.unit_expected_end_date);
        TextView harvestDate = findViewById(R.id.unit_harvest_date);
        TextView expectedOutput = findViewById(R.id.unit_expected_output);
        TextView bags = findViewById(R.id.unit_bags);
        TextView weightPerBag = findViewById(R.id.unit_weight_per_bag);
        TextView totalSale = findViewById(R.id.unit_total_sale);
        TextView totalExpenditure = findViewById(R.id.unit_total_expenditure);
        TextView netProfit = findViewById(R.id.unit_net_profit);
        TextView totalOutput = findViewById(R.id.unit_total_output);

        startDate.setText(label("Start_Date", "Start Date") + ": " + text(farmModel.getStartDate()));
        expectedEndDate.setText(label("Expected_End_Date", "Expected End Date") + ": " + text(farmModel.getExpectedEndDate()));
        // The harvest date is known only once the cycle has been harvested.
        if (text(farmModel.getHarvestingDate()).isEmpty()) {
            harvestDate.setVisibility(View.GONE);
        } else {
            harvestDate.setVisibility(View.VISIBLE);
            harvestDate.setText("Harvest Date: " + farmModel.getHarvestingDate());
        }
        expectedOutput.setText(label("Expected_output_KG", "Expected Output (kg)") + ": " + text(farmModel.getOutput()));
        bags.setText(label("No_Of_Bags", "Number of Bags") + ": " + farmModel.getNumberOfBag());
        weightPerBag.setText(label("Weight_Per_Bag_KG", "Weight per Bag (kg)") + ": " + text(farmModel.getWeightPerBag()));

        // The same figures the dashboard sums over all farms, for this farm alone.
        totalSale.setText(label("Total_Sale", "Total Sale") + ": \u20b9" + farmModel.getTotalIncome());
        totalExpenditure.setText(label("Expenditure", "Expenditure") + ": \u20b9" + farmModel.getTotalExpenditure());
        netProfit.setText(label("Net_Profit", "Net Profit") + ": \u20b9" + (farmModel.getTotalIncome() - farmModel.getTotalExpenditure()));
        totalOutput.setText("Output: " + round(farmModel.getTotalOutput()) + "KG ("
                + label("Sale", "Sale") + " " + round(farmModel.getSalesOutput()) + "KG, "
                + label("Self", "Self") + " " + round(farmModel.getSelfConsumedOutput()) + "KG)");

        LinearLayout expenseList = findViewById(R.id.unit_expense_list);
        expenseList.removeAllViews();
        if (farmModel.getExpenseList() != null) {
            for (ExpenditureItems item : farmModel.getExpenseList()) {
                // e.g. "Feed: 50.0 kg x ₹30.0 = ₹1500.0"
                expenseList.addView(line(item.getName() + ": " + item.getQuantity() + " " + text(item.getUnit())
                        + " x \u20b9" + item.getPrice() + " = \u20b9" + (item.getQuantity() * item.getPrice())));
            }
        }

        LinearLayout saleList = findViewById(R.id.unit_sale_list);
        saleList.removeAllViews();
        if (farmModel.getSalesList() != null) {
            for (FarmSales sales : farmModel.getSalesList()) {
                // Type 0 is a sale, any other type output kept for self use (sent with price 0).
                if (sales.getSalesType() == 0) {
                    double amount = sales.getAmount() == null ? 0 : sales.getAmount();
                    saleList.addView(line(label("Sale", "Sale") + ": " + sales.getQuantity() + "KG x \u20b9" + amount
                            + " = \u20b9" + (amount * sales.getQuantity())));
                } else {
                    saleList.addView(line(label("Self", "Self") + ": " + sales.getQuantity() + "KG"));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_sale:
                Intent sale = new Intent(this, FarmSalesActivity.class);
                sale.putExtra("farmId", farmId());
                // The sale date picker starts at the cycle's start date.
                Long start = startMillis(farmModel.getStartDate());
                if (start != null)
                    sale.putExtra("startDate", start.longValue());
                sale.putExtra("farm", farmModel);
                startActivity(sale);
                finish();
                break;
            case R.id.add_expenditure:
                Intent expenditure = new Intent(this, FarmExpenditureActivity.class);
                expenditure.putExtra("farmId", farmId());
                ArrayList<ExpenditureItems> expenses = farmModel.getExpenseList();
                // A farm that already has expenses edits them (sent as a PUT); otherwise the item
                // list is fetched and posted as new expenditure.
                if (expenses != null && !expenses.isEmpty()) {
                    for (ExpenditureItems item : expenses) {
                        item.setFarmId(farmModel.getId());
                        item.setSetId(farmModel.getSetId());
                    }
                    expenditure.putExtra("expenditure", expenses);
                }
                expenditure.putExtra("farm", farmModel);
                expenditure.putExtra("fromFarmUnit", true);
                startActivity(expenditure);
                finish();
                break;
        }
    }

    private long farmId() {
        return farmModel.getId() == null ? -1 : farmModel.getId();
    }

    /**
     * The cycle start as epoch milliseconds: farmSetup/v1 sends "yyyy-MM-dd HH:mm:ss", and a date
     * alone ("yyyy-MM-dd") is read too. Null when the text is neither.
     */
    private Long startMillis(String startDate) {
        if (startDate == null)
            return null;
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(startDate);
                if (date != null)
                    return date.getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private TextView line(String value) {
        TextView textView = new TextView(this);
        textView.setText(value);
        textView.setTextColor(Color.parseColor("#212121"));
        textView.setPadding(0, 4, 0, 4);
        return textView;
    }

    private static String label(String key, String fallback) {
        String value = AppController.getLanguageHashMap().get(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static double round(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
