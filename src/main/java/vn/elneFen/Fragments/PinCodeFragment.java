/*
 * Lets a user set up one kind of lock passcode, chosen by the page number given to newInstance.
 * Pages 1, 2, 3 and 5 ask a server for a generated code, while page 4 takes a code the user types
 * and hands it to the lock over a Bluetooth connection. onCreateView sets the default time window
 * and which views show for the page. The two picker handlers then overwrite startDate, endDate and
 * minDate, and generatePassword reads those fields together with keyboardPwdType. The current key
 * and session come from static state on MyApplication, and a code from the server is shown on
 * screen and announced on the default EventBus.
 */
package vn.elneFen.Fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.BleSession;
import vn.elneFen.model.Key;
import vn.elneFen.model.KeyboardPasswdType;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.net.ResponseService;
import vn.elneFen.utils.CommonUtil;
import vn.elneFen.utils.DateUitl;
import vn.elneFen.utils.ProgressUtil;
import vn.elneFen.utils.ToastUtil;

public class PinCodeFragment extends BaseFragment {

    public static final String ARG_PAGE = "ARG_PAGE";

    /**
     * Page number read from the arguments; it picks the passcode kind in onCreateView and the
     * Bluetooth or server branch in generatePassword, and a value outside 1 to 5 keeps the
     * defaults set before the switch.
     */
    private int mPage;
    /**
     * Shared between the default window and the switch: pages 4 and 5 add to it after it has
     * already been moved one hour ahead, so their end times build on that offset.
     */
    Calendar cal;

    @BindView(R.id.loop_value)
    TextView loopValueView;
    @BindView(R.id.start_time)
    TextView startTimeView;
    @BindView(R.id.end_time)
    TextView endTimeView;
    @BindView(R.id.password)
    TextView passwordView;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.loop_layout)
    LinearLayout loopLayout;
    @BindView(R.id.start_time_layout)
    LinearLayout startTimeLayout;
    @BindView(R.id.end_time_layout)
    LinearLayout endTimeLayout;

    @BindView(R.id.showPwd)
    TextView showPwd;

    @BindView(R.id.pinCode)
    EditText pinCode;

    /**
     * Window bounds in epoch milliseconds, set in onCreateView and replaced by the pickers; both
     * go unchanged to the server request or to MyApplication.
     */
    long startDate;
    long endDate;

    /**
     * Initial value and lower bound of the full-date end picker: one hour after creation by
     * default, then whatever start the full-date start picker last returned.
     */
    Date minDate;
    /**
     * Creation time shown as the start on pages 2 and 4; it is only displayed, while startDate
     * holds the value that is sent.
     */
    Date dateOne;

    /**
     * Starts empty so that the 4-to-8 length check rejects a missing entry.
     */
    String _pincode = "";

    private Key key;
    private BleSession bleSession;
    /**
     * Passcode kind sent to the server; set per page and, on page 5, changed by the repeat dialog.
     */
    private int keyboardPwdType;
    /**
     * True only on page 5, where the pickers show hours alone and times are displayed as HH:mm.
     */
    private boolean hourOnly;

    TextView chooseTime;

    /**
     * Stores the page in the arguments bundle that onCreate reads back, so the fragment must be
     * created through this method.
     */
    public static PinCodeFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        PinCodeFragment fragment = new PinCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pincode, container, false);
        ButterKnife.bind(this, view);
        initToolbar(view);

        key = MyApplication.curKey;
        bleSession = MyApplication.bleSession;

        // Default window runs from now to one hour later: opened at 10:00, start is 10:00, end is
        // 11:00, and cal is left at 11:00.
        cal = Calendar.getInstance();
        startDate = cal.getTimeInMillis();
        cal.add(Calendar.HOUR, 1);
        endDate = cal.getTimeInMillis();

        startTimeView.setText(DateUitl.getTime(startDate, "yyyy-MM-dd HH:mm"));
        endTimeView.setText(DateUitl.getTime(endDate, "yyyy-MM-dd HH:mm"));
        keyboardPwdType = KeyboardPasswdType.PERMENANT;
        loopLayout.setVisibility(View.GONE);

        endTimeLayout.setVisibility(View.GONE);

        // Taken after the one-hour step, so by default the end picker starts at, and cannot go
        // below, creation time plus one hour.
        minDate = cal.getTime();


        switch (mPage) {
            case 1:
                hourOnly = false;
                keyboardPwdType = KeyboardPasswdType.PERMENANT;
                loopLayout.setVisibility(View.GONE);
                endTimeLayout.setVisibility(View.GONE);
                startTimeView.setText(DateUitl.getTime(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm"));
                showPwd.setVisibility(View.VISIBLE);
                pinCode.setVisibility(View.GONE);
                break;
            case 2:
                hourOnly = false;
                keyboardPwdType = KeyboardPasswdType.ONCE;
                loopLayout.setVisibility(View.GONE);
                endTimeLayout.setVisibility(View.GONE);
                dateOne = Calendar.getInstance().getTime();
                startTimeView.setText(DateUitl.getTime(dateOne, "yyyy-MM-dd HH:mm"));
                showPwd.setVisibility(View.VISIBLE);
                pinCode.setVisibility(View.GONE);
                break;
            case 3:
                hourOnly = false;
                keyboardPwdType = KeyboardPasswdType.PERIOD;
                loopLayout.setVisibility(View.GONE);
                endTimeLayout.setVisibility(View.VISIBLE);

                // A fresh calendar gives the same one-hour window as the default, while minDate
                // keeps its earlier value.
                cal = Calendar.getInstance();
                startDate = cal.getTimeInMillis();
                cal.add(Calendar.HOUR, 1);
                endDate = cal.getTimeInMillis();

                startTimeView.setText(DateUitl.getTime(startDate, "yyyy-MM-dd HH:mm"));
                endTimeView.setText(DateUitl.getTime(endDate, "yyyy-MM-dd HH:mm"));
                showPwd.setVisibility(View.VISIBLE);
                pinCode.setVisibility(View.GONE);
                break;
            case 4:
                hourOnly = false;
                keyboardPwdType = KeyboardPasswdType.PERIOD;
                loopLayout.setVisibility(View.GONE);
                endTimeLayout.setVisibility(View.VISIBLE);

                dateOne = Calendar.getInstance().getTime();
                // cal already stands one hour ahead, so the end becomes 25 hours after creation:
                // opened at 10:00, the end shows 11:00 the next day, and startDate stays at
                // creation time.
                cal.add(Calendar.HOUR, 24);
                endDate = cal.getTimeInMillis();

                startTimeView.setText(DateUitl.getTime(dateOne, "yyyy-MM-dd HH:mm"));
                endTimeView.setText(DateUitl.getTime(endDate, "yyyy-MM-dd HH:mm"));

                showPwd.setVisibility(View.GONE);
                pinCode.setVisibility(View.VISIBLE);

                notice.setText("Cấp mã mở khoá tuỳ chọn sẽ yêu cầu đứng gần khoá.");
                break;
            case 5:
                hourOnly = true;
                keyboardPwdType = KeyboardPasswdType.WEEKENDREPETUAL;
                loopValueView.setText(R.string.Weekend);
                loopLayout.setVisibility(View.VISIBLE);
                endTimeLayout.setVisibility(View.VISIBLE);
                startTimeView.setText(DateUitl.getTime(Calendar.getInstance().getTime(), "HH:mm"));
                // A second hour on top of the default step puts the end two hours after creation:
                // opened at 10:00, start shows 10:00 and end 12:00.
                cal.add(Calendar.HOUR, 1);
                endDate = cal.getTimeInMillis();
                endTimeView.setText(DateUitl.getTime(endDate, "HH:mm"));
                showPwd.setVisibility(View.VISIBLE);
                pinCode.setVisibility(View.GONE);
                break;
        }

        // Page 4 talks to the lock directly, so only the server-backed pages need a network;
        // without one the generate button is disabled and the notice says why.
        if (mPage != 4) {
            if (!MyApplication.getMyApplication().isConnected()) {
                passwordView.setEnabled(false);
                notice.setText("Yêu cầu kết nối mạng internet hoăc 3G, 4G để cấp mã mở khoá.");
            } else {
                notice.setText("");
                passwordView.setEnabled(true);
            }
        }


        return view;
    }

    /**
     * The hour-only picker on page 5 changes startDate but leaves minDate alone; the full picker
     * also makes the chosen start the lower bound used by chooseEndTime, so the end picker is only
     * limited by a start that was picked first.
     */
    @OnClick(R.id.start_time_layout)
    public void chooseStartTime() {
        chooseTime = startTimeView;
        if (hourOnly) {
            new SingleDateAndTimePickerDialog.Builder(getContext())
                    .curved()
                    .displayMinutes(false)
                    .displayDays(false)
                    .minutesStep(60)
                    .mainColor(getResources().getColor(R.color.colorPrimary))
                    .mustBeOnFuture()
                    .title(getResources().getString(R.string.select_start_hour))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            startTimeView.setText(DateUitl.getTime(date, "HH:mm"));
                            startDate = date.getTime();
                        }
                    })
                    .display();
        } else {
            new SingleDateAndTimePickerDialog.Builder(getContext())
                    .curved()
                    .mainColor(getResources().getColor(R.color.colorPrimary))
                    .mustBeOnFuture()
                    .title(getResources().getString(R.string.select_start_time))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            startTimeView.setText(DateUitl.getTime(date, "yyyy-MM-dd HH:mm"));
                            startDate = date.getTime();
                            minDate = date;
                        }
                    })
                    .display();
        }
    }

    /**
     * The full-date picker opens at minDate and refuses earlier dates; the hour-only picker has no
     * such bound and only requires a future time.
     */
    @OnClick(R.id.end_time_layout)
    public void chooseEndTime() {
        chooseTime = endTimeView;
        if (hourOnly) {
            new SingleDateAndTimePickerDialog.Builder(getContext())
                    .curved()
                    .displayMinutes(false)
                    .displayDays(false)
                    .minutesStep(60)
                    .mainColor(getResources().getColor(R.color.colorPrimary))
                    .mustBeOnFuture()
                    .title(getResources().getString(R.string.select_end_hour))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            endTimeView.setText(DateUitl.getTime(date, "HH:mm"));
                            endDate = date.getTime();
                        }
                    })
                    .display();
        } else {
            new SingleDateAndTimePickerDialog.Builder(getContext())
                    .curved()
                    .mainColor(getResources().getColor(R.color.colorPrimary))
                    .mustBeOnFuture()
                    .defaultDate(minDate)
                    .minDateRange(minDate)
                    .title(getResources().getString(R.string.select_end_time))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            endTimeView.setText(DateUitl.getTime(date, "yyyy-MM-dd HH:mm"));
                            endDate = date.getTime();
                        }
                    })
                    .display();
        }
    }

    /**
     * Maps the chosen row index onto consecutive type values starting at WEEKENDREPETUAL: row 0
     * keeps WEEKENDREPETUAL and row 2 gives WEEKENDREPETUAL plus 2. The dialog always opens with
     * row 0 marked, whatever was picked before.
     */
    @OnClick(R.id.loop_value)
    public void showChooseType() {
        new MaterialDialog.Builder(getContext())
                .title("Repeat")
                .items(R.array.wheel_data)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        loopValueView.setText(text);
                        keyboardPwdType = which + KeyboardPasswdType.WEEKENDREPETUAL;
                        return true;
                    }
                })
                .negativeText(R.string.dialog_cancel)
                .positiveText(R.string.dialog_sure)
                .show();
    }

    @OnClick(R.id.password)
    public void generatePassword() {
        if (mPage == 4) {
            if (pinCode.getText() != null) {
                _pincode = pinCode.getText().toString();
            }
            // A custom passcode has 4 to 8 digits.
            if (_pincode.length() < 4 || _pincode.length() > 8) {
                ToastUtil.showToast(getActivity(), R.string.please_enter_passcode_from_4_to_8);
                return;
            }

            // No request is sent from here: the operation, lock address, code and window are left
            // in the shared session and MyApplication fields, and only then is the connection to
            // the lock opened.
            bleSession.setOperation(Operation.ADD_CUSTOMIZE_PASSCODE);
            bleSession.setLockmac(key.getLockMac());
            MyApplication.passcode = _pincode;
            MyApplication.startDate = startDate;
            MyApplication.endDate = endDate;

            MyApplication.mTTLockAPI.connect(key.getLockMac());
        } else {
            // The loading indicator stays up until onPostExecute hides it, on success and on
            // failure alike.
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            new AsyncTask<Void, Integer, String>() {

                @Override
                protected String doInBackground(Void... voids) {
                    // Blocking network call, made on the background thread; the fixed 4 is passed
                    // as given.
                    String response = ResponseService.getKeyboardPwd(
                            key.getLockId(),
                            4,
                            keyboardPwdType,
                            startDate,
                            endDate
                    );
                    String passcode = "";

                    try {
                        JSONObject ret = new JSONObject(response);
                        // A reply without keyboardPwd leaves the passcode empty, as a parse
                        // error does, and onPostExecute reports the failure.
                        if (ret.has("keyboardPwd")) {
                            passcode = ret.getString("keyboardPwd");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return passcode;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (s.isEmpty()) {
                        ToastUtil.showToast(getActivity(), R.string.generate_passcode_fail);
                        ProgressUtil.hideLoading();
                        return;
                    }
                    // The padded form, not the raw server code, is what is displayed and carried
                    // as the event payload.
                    String pinValue = CommonUtil.addPadding(" ", s, 4);
                    showPwd.setText(pinValue);
                    // Type, action 1 and the padded code reach every subscriber registered on the
                    // default bus.
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setType(MessageEvent.EVENT_TYPE_GENERATE_NEW_PINCODE);
                    messageEvent.setPayload(pinValue);
                    messageEvent.setAction(1);
                    messageEvent.setMessage("Add pincode");
                    EventBus.getDefault().post(messageEvent);

                    ProgressUtil.hideLoading();
                }
            }.execute();
        }
    }

    /**
     * onStop, onResume and onDestroy add nothing beyond the superclass behaviour.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
