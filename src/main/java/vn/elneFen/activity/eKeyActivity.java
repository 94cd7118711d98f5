/*
 * Screen that sends an electronic key for the current lock, taken from MyApplication.curKey, to
 * another account. onCreate fills the start and end labels with default times. The two pickers can
 * replace either one, and each pick updates both the shown text and the millisecond value in
 * startDate or endDate. Pressing send checks the account field, then a background task calls
 * ResponseService.sendEKey with the account, both times and the remark. It reads errcode from the
 * JSON reply, toasts the outcome and closes the screen. minDate links the pickers: the end picker
 * opens at that value and allows nothing earlier.
 */
package vn.elneFen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.model.Key;
import vn.elneFen.net.ResponseService;
import vn.elneFen.utils.DateUitl;

public class eKeyActivity extends BaseActivity{

    @BindView(R.id.ekey_account)
    EditText ekeyAccount;
    @BindView(R.id.ekey_remark)
    EditText ekeyRemark;
    @BindView(R.id.ekey_stardate)
    TextView ekeyStardate;
    @BindView(R.id.ekey_enddate)
    TextView ekeyEnddate;

    /**
     * Validity window in epoch milliseconds; these are passed to the background task as strings.
     */
    long startDate;
    long endDate;

    /**
     * Initial date and lower bound of the end picker. onCreate sets it to the default end time,
     * and each start pick sets it to the picked start.
     */
    Date minDate;

    /**
     * The lock the key is for. onCreate reads it before building the toolbar title from its alias.
     */
    private Key mKey;


    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        mKey= MyApplication.curKey;
        setContentView(R.layout.activity_add_ekey);
        // Binding must follow setContentView so the views exist; the bound fields are null until
        // then.
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(mKey.getLockAlias());
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));

        // The start field shows now and the end field shows one month later, and these are sent
        // until other dates are picked. For example, opened on 10 March, the end shows 10 April.
        Calendar calendar = Calendar.getInstance();
        ekeyStardate.setText(DateUitl.getTime(calendar.getTime() ,"yyyy-MM-dd HH:mm"));
        startDate = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        ekeyEnddate.setText(DateUitl.getTime(calendar.getTime() ,"yyyy-MM-dd HH:mm"));
        endDate = calendar.getTimeInMillis();
        minDate = calendar.getTime();
    }


    @OnClick(R.id.ekey_send)
    public void sendEkey(){

        // Only the account is required; the remark is sent even when empty.
        if(!ekeyAccount.getText().toString().isEmpty())
        {
            // Arguments are positional: 0 is the account, 1 the start millis, 2 the end millis and
            // 3 the remark. doInBackground parses 1 and 2 back to long.
            new AsyncTask<String,String,String>(){
                @Override
                protected String doInBackground(String... strings) {
                    long startDate=Long.valueOf(strings[1]);
                    long endDate=Long.valueOf(strings[2]);
                    // The account is sent with a "elnefen_" prefix. For example, "bob" becomes
                    // "elnefen_bob".
                    String account="elnefen_"+strings[0].trim();
                    String data= ResponseService.sendEKey(mKey,account,startDate,endDate,strings[3]);
                    // Failure is the default, so a reply that is not JSON or has no integer
                    // errcode also reports failure through the catch below.
                    String result="Add new ekey fail.";
                    try {
                        JSONObject jsonObject=new JSONObject(data);
                        // Only errcode 0 counts as success.
                        if(jsonObject.getInt("errcode")==0)
                        {
                            result="Add new ekey successfully.";
                        }else{
                            result="Add new ekey fail.";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    toast(s);
                    finish();
                }
            }.execute(ekeyAccount.getText().toString().trim(),String.valueOf(startDate),String.valueOf(endDate),ekeyRemark.getText().toString());
        }
        else {
            toast("Please enter the account.");
        }
    }

    @OnClick(R.id.ekey_stardate)
    public void selectStarDate(){

        // Start picker: 15-minute steps and future times only. A pick updates the label, startDate
        // and minDate together.
        new SingleDateAndTimePickerDialog.Builder(this)
                .curved()
                .minutesStep(15)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .mustBeOnFuture()
                .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                    @Override
                    public void onDisplayed(SingleDateAndTimePicker picker) {
                        //retrieve the SingleDateAndTimePicker
                    }
                })
                .title("Select start date")
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        ekeyStardate.setText(DateUitl.getTime(date ,"yyyy-MM-dd HH:mm"));
                        // Storing the pick here makes the end picker open at it and refuse any
                        // earlier time.
                        minDate = date;
                        startDate = date.getTime();
                    }
                }).display();
    }

    @OnClick(R.id.ekey_enddate)
    public void selectEndDate(){

        // Opens at minDate and uses it as the lowest selectable date, with 15-minute steps and
        // future times only.
        new SingleDateAndTimePickerDialog.Builder(this)
                .minutesStep(15)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(minDate)
                .minDateRange(minDate)
                .mustBeOnFuture()
                .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                    @Override
                    public void onDisplayed(SingleDateAndTimePicker picker) {
                        //retrieve the SingleDateAndTimePicker
                    }
                })
                .title("Select end date")
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        ekeyEnddate.setText(DateUitl.getTime(date ,"yyyy-MM-dd HH:mm"));
                        // Only the end label and endDate change; minDate keeps its value.
                        endDate = date.getTime();
                    }
                }).display();
    }

}
