/*
 * Creates a category, or edits the one left in MyApplication.category, and saves it through
 * ApiHelper. ButterKnife binds the title field, the color label and both click handlers. Tapping
 * the label opens a color picker, and the chosen color updates the label text, its background and
 * the category. Saving sends the category id, the typed title and the label's text, so the saved
 * color is whatever the label shows.
 */
package vn.elneFen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.model.Category;
import vn.elneFen.net.APICallback;
import vn.elneFen.net.ApiHelper;

public class AddCategoryActivity extends BaseActivity implements ColorPickerDialogListener
{
    /**
     * Lets onColorSelected tell this picker's callbacks apart from any other dialog's.
     */
    private static final int DIALOG_ID = 0;

    @BindView(R.id.category_title)
    EditText categoryTitle;
    @BindView(R.id.category_color)
    TextView categoryColor;
    private Category mCategory;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read before the layout is built so onCreate can choose between edit mode and new mode.
        mCategory = MyApplication.category;
        setContentView(R.layout.activity_add_category);
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        if (mCategory != null) {
            setTitle(mCategory.getTitle());
            categoryTitle.setText(mCategory.getTitle());
            categoryColor.setText(mCategory.getColorTag());
            // Color.parseColor throws on a tag it cannot read. Catching it lets the screen open
            // with the tag text but the default background, and the emptiness check skips parsing
            // entirely.
            try { if (!mCategory.getColorTag().isEmpty()) categoryColor.setBackgroundColor(Color.parseColor(mCategory.getColorTag()));}
            catch (Exception e){ e.printStackTrace(); }
        }
        else{
            setTitle(R.string.add_category);
            // A fresh Category supplies the id that saveCategory sends for a new entry.
            mCategory = new Category();
        }
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @OnClick(R.id.category_color)
    public void SetColor()
    {
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .setAllowPresets(false)
                .setDialogId(DIALOG_ID)
                .setColor(Color.BLACK)
                .setShowAlphaSlider(false);
        builder.show(this);
    }
    @OnClick(R.id.category_submit)
    public void saveCategory()
    {
        if (categoryTitle.getText().toString().isEmpty()) toast("Please enter the category title.");
        else {
            showLoading();
            // The color argument is the label text, such as "#ffff0000", not the value stored in
            // mCategory.
            ApiHelper.saveCategory(mCategory.getId(), categoryTitle.getText().toString(), categoryColor.getText().toString(), new APICallback() {
                @Override
                public void onResponse(Object response, boolean Success, String Message) {
                    hideLoading();
                    // The response is cast to boolean, and the Success and Message arguments are
                    // ignored. On false, only the loading indicator is hidden.
                    if((boolean) response) {
                        toast("Add new category successfully.");
                    }
                }
            });
        }
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        if (dialogId == DIALOG_ID)
        {
            Toast.makeText(this, "Selected Color: #" + Integer.toHexString(color), Toast.LENGTH_SHORT).show();
            // Integer.toHexString keeps the alpha byte, so opaque red 0xFFFF0000 becomes
            // "#ffff0000".
            categoryColor.setText("#" + Integer.toHexString(color));
            categoryColor.setBackgroundColor(color);
            // The category stores the hex value without the leading '#', unlike the label text.
            mCategory.setColor(Integer.toHexString(color));
        }
    }
    @Override
    public void onDialogDismissed(int dialogId) { }
}
