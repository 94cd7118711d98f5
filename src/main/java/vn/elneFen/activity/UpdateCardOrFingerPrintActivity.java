/*
 * Shows one access credential of the current lock and lets the user edit it; the TYPE extra picks
 * which kind, and the other intent extras supply its code, kind, status and time window. onCreate
 * fills the labels and decides which rows show. The pickers then overwrite startTime and endTime,
 * and the update button sends those fields with the shown code through ResponseService on an
 * AsyncTask. Every request's JSON reply is judged by errcode alone and reported in a toast. The
 * lock id comes from MyApplication.curKey, which must already be set when a passcode update or a
 * freeze runs.
 */
package vn.elneFen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.model.Key;
import vn.elneFen.net.AppConfig;
import vn.elneFen.net.ResponseService;
import vn.elneFen.utils.DateUitl;

public class UpdateCardOrFingerPrintActivity extends BaseActivity {
    @BindView(R.id.type_value)
    TextView typeValue;

    @BindView(R.id.code_value)
    TextView codeValue;

    @BindView(R.id.keyStatus)
    TextView keyStatus;

    @BindView(R.id.start_time)
    TextView tvStartTime;

    @BindView(R.id.end_time)
    TextView tvEndTime;

    @BindView(R.id.btnUpdate)
    TextView btnUpdate;

    @BindView(R.id.end_time_layout)
    LinearLayout endTimeLayout;

    TextView chooseTime;

    /**
     * Shared current key, read once in onCreate; the passcode update and Frozen use its lock id.
     */
    Key key;

    /**
     * Epoch milliseconds. A missing END_TIME extra gives 0, and the status label then treats the
     * credential as never ending.
     */
    long endTime;

    long startTime;


    /**
     * Set only for passcode status "5"; it switches both pickers and both time labels to hours
     * only.
     */
    private boolean hourOnly = false;

    /**
     * Values compared with the TYPE extra; a missing extra means PASSCODE.
     */
    public static int PASSCODE = 1;
    public static int EKEY = 2;
    public static int CARD = 3;
    public static int FINGERPRINT = 4;

    int type = PASSCODE;
    int passId = 0;
    /**
     * Never null: it changes only when the STATUS extra is present, so the equalsIgnoreCase calls
     * below never see null.
     */
    String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_card_finger);
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle("Update");

        // Read once here, so a later reassignment of MyApplication.curKey does not change this
        // field.
        key = MyApplication.curKey;

        Intent intent = getIntent();
        // Without CODE the label keeps its layout text, and update and Unfrozen then send that
        // text.
        if(intent.getStringExtra("CODE") != null) {
            codeValue.setText(intent.getStringExtra("CODE"));
        }
        // START_TIME and END_TIME default to 0, and a 0 leaves that label as the layout sets it.
        type = intent.getIntExtra("TYPE", PASSCODE);
        startTime = intent.getLongExtra("START_TIME", 0);
        endTime = intent.getLongExtra("END_TIME", 0);
        // Dates show with minutes here; status "5" below reformats them to hours only.
        if(startTime > 0) {
            tvStartTime.setText(DateUitl.getTime(startTime, "yyyy-MM-dd HH:mm"));
        }
        if(endTime > 0) {
            tvEndTime.setText(DateUitl.getTime(endTime, "yyyy-MM-dd HH:mm"));
        }
        if(intent.getStringExtra("STATUS") != null) {
            status = intent.getStringExtra("STATUS");

        }
        // Passcode id sent back with a passcode update; it defaults to 0 when absent.
        passId = intent.getIntExtra("PASSCODE_ID", 0);
        // The passcode status picks the kind label and rows: "1" hides the end row, "2" hides both
        // the status label and the end row, "3" shows the end row, and "5" turns on hour-only
        // mode. Any other status falls back to a plain "Passcode" label.
        if(type == PASSCODE) {
            if(status.equalsIgnoreCase("1")) {
                typeValue.setText(getResources().getString(R.string.Once));
                endTimeLayout.setVisibility(View.GONE);
            } else if(status.equalsIgnoreCase("2")) {
                typeValue.setText(getResources().getString(R.string.Permanent));
                keyStatus.setVisibility(View.GONE);
                endTimeLayout.setVisibility(View.GONE);
            } else if(status.equalsIgnoreCase("3")) {
                typeValue.setText(getResources().getString(R.string.Period));
                endTimeLayout.setVisibility(View.VISIBLE);
            }  else if(status.equalsIgnoreCase("5")) {
                typeValue.setText("Weekend Cyclic");
                hourOnly = true;

                // Overwrites the full dates set above, so an 08:00 start shows as "08:00" without
                // its date.
                if(startTime > 0) {
                    tvStartTime.setText(DateUitl.getTime(startTime, "HH:mm"));
                }
                if(endTime > 0) {
                    tvEndTime.setText(DateUitl.getTime(endTime, "HH:mm"));
                }
            }else if(status.equalsIgnoreCase("4")) {
                typeValue.setText(getResources().getString(R.string.Customize));
            } else {
                typeValue.setText("Passcode");
            }
            // An endTime of 0 reads as active. A past endTime reads as expired, except for status
            // "2". A future endTime leaves the label as the layout sets it. For example, with an
            // end an hour ago and status "3", the label shows expired in red.
            long curTime = Calendar.getInstance().getTimeInMillis();
            if(endTime == 0) {
                keyStatus.setText(getResources().getString(R.string.active));
                keyStatus.setTextColor(getResources().getColor(R.color.google_green));
            } else if(endTime < curTime) {
                if(!status.equalsIgnoreCase("2")) {
                    keyStatus.setText(getResources().getString(R.string.expired));
                    keyStatus.setTextColor(getResources().getColor(R.color.google_red));
                }
            }
        } else if (type == EKEY) {
            // The eKey type label is fixed text. Each status below sets the status text and the
            // button: a frozen key gets an unfreeze button, deleted or reset keys lose the button,
            // and any other status leaves both as the layout sets them.
            typeValue.setText("eKey");
            //110401 active, 110402 receiving, 110405 frozen, 110408 deleted, 110410 reset
            if(status.equalsIgnoreCase(AppConfig.KeyStatusReceived)) {
                keyStatus.setText(getResources().getString(R.string.active));
                btnUpdate.setText("Update");
            } else if(status.equalsIgnoreCase(AppConfig.KeyStatusReceiving)) {
                keyStatus.setText("Receiving");
                btnUpdate.setText("Update");
            } else if(status.equalsIgnoreCase(AppConfig.KeyStatusFreezed)) {
                keyStatus.setText("Frozen");
                btnUpdate.setText("Unfrozen");
            } else if(status.equalsIgnoreCase(AppConfig.KeyStatusDeleted)) {
                keyStatus.setText("Deleted");
                btnUpdate.setVisibility(View.GONE);
            } else if(status.equalsIgnoreCase(AppConfig.KeyStatusReseted)) {
                keyStatus.setText("Reset");
                btnUpdate.setVisibility(View.GONE);
            }
        } else if(type == CARD) {

        } else if(type == FINGERPRINT){

        }

    }

    /**
     * Sends the shown code together with the current startTime and endTime. These are the extras,
     * or the values picked since the screen opened. For a frozen eKey the button unfreezes it.
     */
    @OnClick(R.id.btnUpdate)
    public void update(){
        // Branches on the same type and status that onCreate read, so a frozen eKey goes to
        // Unfrozen instead of a period change.
        if(type == PASSCODE) {
            showLoading();
            // The request runs in doInBackground and the reply is handled in onPostExecute, so the
            // toasts show on the UI thread.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    cancelProgressDialog();
                    try {
                        // Only an errcode of 0 counts as success; {"errcode":-1} and a reply with
                        // no errcode both give the fail toast. A reply that is not JSON throws
                        // JSONException, which is printed and shows no toast.
                        JSONObject result = new JSONObject(s);
                        if(result.has("errcode")) {
                            if(result.getInt("errcode") == 0) {
                                toast("Update passcode successfully.");
                            } else {
                                toast("Update passcode fail.");
                            }
                        } else {
                            toast("Update passcode fail.");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both outcomes, so loading ends even when parsing failed.
                    hideLoading();

                }

                @Override
                protected String doInBackground(Void... voids) {

                    return ResponseService.changeKeyboardPwd(key.getLockId(), passId,
                            codeValue.getText().toString(), 1, startTime, endTime);
                }
            }.execute();
        } else if (type == EKEY && status.equalsIgnoreCase(AppConfig.KeyStatusFreezed)) {
            // No request is built here; Unfrozen shows its own loading state and toasts.
            Unfrozen();
        } else if (type == EKEY) {
            showLoading();
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    cancelProgressDialog();
                    try {
                        // Same errcode rule as the passcode branch.
                        JSONObject result = new JSONObject(s);
                        if(result.has("errcode")) {
                            if(result.getInt("errcode") == 0) {
                                toast("Update ekey successfully.");
                            } else {
                                toast("Update ekey fail.");
                            }
                        } else {
                            toast("Update ekey fail.");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideLoading();

                }

                @Override
                protected String doInBackground(Void... voids) {

                    // The shown code goes with the window in place of a lock id; Unfrozen treats
                    // the same text as the eKey's id.
                    return ResponseService.ChangePeriod(codeValue.getText().toString(), startTime, endTime);
                }
            }.execute();
        } else if(type == CARD) {

        } else if(type == FINGERPRINT){

        }
    }

    /**
     * The date-time pickers reject past times. Hour-only mode hides days and minutes and steps by
     * 60 minutes, so only the hour can change, and any hour of the daily window can be picked.
     */
    @OnClick(R.id.start_time_layout)
    public void chooseStartTime() {
        chooseTime = tvStartTime;
        if(hourOnly) {
            new SingleDateAndTimePickerDialog.Builder(this)
                    .curved()
                    .displayMinutes(false)
                    .displayDays(false)
                    .minutesStep(60)
                    .mainColor(getResources().getColor(R.color.colorPrimary))
                    .title(getResources().getString(R.string.select_start_hour))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            tvStartTime.setText(DateUitl.getTime(date, "HH:mm"));
                            // The whole picked Date is stored, day included, though only HH:mm is
                            // shown.
                            startTime = date.getTime();
                        }
                    }).display();
        } else {
            new SingleDateAndTimePickerDialog.Builder(this)
                    .curved()
                    .mainColor(getResources().getColor(R.color.colorPrimary))
                    .mustBeOnFuture()
                    .title(getResources().getString(R.string.select_start_time))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            tvStartTime.setText(DateUitl.getTime(date, "yyyy-MM-dd HH:mm"));
                            startTime = date.getTime();
                            // Saved for chooseEndTime, which opens on this date and forbids
                            // earlier ones.
                            minDate = date;
                        }
                    }).display();
        }
    }

    /**
     * Null until a start is picked on this screen; a START_TIME extra does not set it.
     */
    Date minDate;
    @OnClick(R.id.end_time_layout)
    public void chooseEndTime() {
        chooseTime = tvEndTime;
        if(hourOnly) {
            new SingleDateAndTimePickerDialog.Builder(this)
                    .curved()
                    .displayMinutes(false)
                    .displayDays(false)
                    .minutesStep(60)
                    .mainColor(getResources().getColor(R.color.colorPrimary))
                    .title(getResources().getString(R.string.select_end_hour))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            tvEndTime.setText(DateUitl.getTime(date, "HH:mm"));
                            // Stored as the whole picked Date in epoch milliseconds, as for the
                            // start hour.
                            endTime = date.getTime();
                        }
                    }).display();
        } else {
            // Opens on minDate and forbids earlier dates, so after a start of 10:00 today the end
            // cannot be set before 10:00 today.
            new SingleDateAndTimePickerDialog.Builder(this)
                    .curved()
                    .mainColor(getResources().getColor(R.color.colorPrimary))
                    .mustBeOnFuture()
                    .defaultDate(minDate)
                    .minDateRange(minDate)
                    .title(getResources().getString(R.string.select_end_time))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            tvEndTime.setText(DateUitl.getTime(date, "yyyy-MM-dd HH:mm"));
                            endTime = date.getTime();
                        }
                    }).display();
        }
    }

    /**
     * Freezes by the current key's lock id, with the same errcode rule and toasts as update.
     */
    public void Frozen() {
        showLoading();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                cancelProgressDialog();
                try {
                    JSONObject result = new JSONObject(s);
                    if(result.has("errcode")) {
                        if(result.getInt("errcode") == 0) {
                            toast("Frozen ekey successfully.");
                        } else {
                            toast("Frozen ekey fail.");
                        }
                    } else {
                        toast("Frozen ekey fail.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
            }

            @Override
            protected String doInBackground(Void... voids) {
                return ResponseService.FreezeLock(key.getLockId());
            }
        }.execute();
    }

    /**
     * Unfreezes the shown eKey by its key id, the "CODE" extra.
     */
    public void Unfrozen() {
        showLoading();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                cancelProgressDialog();
                try {
                    // Same errcode rule: 0 is success, any other code or no errcode is failure,
                    // and a reply that is not JSON is only printed.
                    JSONObject result = new JSONObject(s);
                    if(result.has("errcode")) {
                        if(result.getInt("errcode") == 0) {
                            toast("Unfrozen ekey successfully.");
                        } else {
                            toast("Unfrozen ekey fail.");
                        }
                    } else {
                        toast("Unfrozen ekey fail.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Integer.parseInt needs the shown code to be a plain decimal integer such as
                // "12345"; other text throws NumberFormatException inside doInBackground.
                return ResponseService.UnfreezeEKey(Integer.parseInt(codeValue.getText().toString()));
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
