/*
 * Registration form that prefills from the current account, lets the user pick a birthday and a
 * document type, validates the input and sends a UMoneyRegisterRequest through UMoneyApi.
 * onCreateView binds views, loads data and attaches listeners in that order, because the later
 * steps dereference the bound views and the host activity. The birthday lives in two shared
 * fields, birthYear for the age check and birthdayParam for the request, written by either the
 * prefill or the date picker. The spinner position is kept in selectedTypeIndex and selects the
 * matching code from typeCodes.
 */
package umoney2;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.module.sc_umoney.main_umoney.TabUmoneyActivity;

import app.callback2.DebouncedClickListener;
import app.store.SharedListHolder;
import model4.SerializableBase;
import umoney.UMoneyApi;
import umoney.model.UMoneyRegisterRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFragment2 extends Fragment {
    TextView registerButton;
    Spinner typeSpinner;
    TextView dateText;
    TextView phoneText;
    EditText nameEdit;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    EditText idEdit;
    LinearLayout frame;
    /**
     * Birthday as ddMMyyyy, with no separators, sent as is; it stays empty until the prefill
     * parses a birthday or the picker sets one.
     */
    String birthdayParam = "";
    /**
     * Index into typeCodes, updated by the spinner listener; 0 matches the spinner's initial first
     * item.
     */
    private int selectedTypeIndex = 0;
    private int currentYear = 0;
    /**
     * Zero until a birthday is known. Validation then fails the age check.
     */
    private int birthYear = 0;
    private boolean checkedFlag = false;
    private boolean validFlag = false;
    TabUmoneyActivity activity;
    UserInfo2 user;
    UMoneyApi requestService;
    /**
     * Request codes parallel to the spinner labels by position, filled in loadUserData.
     */
    List typeCodes = new ArrayList<>();

    /**
     * Starts at the current date and afterwards holds the last picked date; the prefill does not
     * touch it, so the first picker opens on today.
     */
    final Calendar calendar = Calendar.getInstance();
    /**
     * displayFormat is what the date field shows; this and the next three formats use the default
     * locale.
     */
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat compactFormat = new SimpleDateFormat("ddMMyyyy");
    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    /**
     * Picker months are zero-based like Calendar.MONTH, so monthOfYear is stored unchanged;
     * birthYear is taken straight from the picked year.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view,
                              int year,
                              int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            birthYear = year;
            updateDateDisplay();
        }
    };

    public static RegisterFragment2 newInstance() {
        Bundle args = new Bundle();
        RegisterFragment2 fragment = new RegisterFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sc_umoney_register, container, false);
        // The host must be a TabUmoneyActivity or this cast throws ClassCastException;
        // loadUserData and the listeners use it for resources, strings and the date dialog.
        activity = (TabUmoneyActivity) getActivity();

        bindViews(view);
        loadUserData();
        bindListeners();

        return view;
    }

    private void bindViews(View view) {
        registerButton = view.findViewById(R.id.tv_register);
        typeSpinner = view.findViewById(R.id.spinner_type);
        dateText = view.findViewById(R.id.edt_date);
        phoneText = view.findViewById(R.id.tv_sdt);
        nameEdit = view.findViewById(R.id.edt_fullname);
        maleRadio = view.findViewById(R.id.rb_male);
        femaleRadio = view.findViewById(R.id.rb_female);
        idEdit = view.findViewById(R.id.paper_num);
        frame = view.findViewById(R.id.ll_frame);
    }

    /**
     * Depends on bindViews having run. Without a current account, only the document types are set
     * up.
     */
    private void loadUserData() {
        requestService = new UMoneyApi(ApplicationController.getInstance());
        user = ApplicationController.getInstance().getAccountBusiness().getCurrentAccount();
        if (user != null) {
            phoneText.setText(user.getPhoneNumber());
            nameEdit.setText(user.getName());

            // The account birthday is read as yyyy-MM-dd, shown as dd/MM/yyyy, then turned into
            // ddMMyyyy and the four-digit year. A ParseException on the first parse leaves the
            // date field, birthdayParam and birthYear untouched, so validation rejects the age
            // until a date is picked.
            try {
                String date = displayFormat.format(isoFormat.parse(user.getBirthday()));
                dateText.setText(date);
                birthdayParam = compactFormat.format(displayFormat.parse(date));
                birthYear = Integer.parseInt(yearFormat.format(displayFormat.parse(date)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Gender 1 checks the male radio; any other value checks the female one.
            if (user.getGender() == 1) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }
        }

        // Position i of typeWords labels typeCodes position i; reordering one list without the
        // other sends the wrong document code.
        List typeWords = new ArrayList<>();
        typeWords.add(activity.getResources().getString(R.string.u_Identity_Card));
        typeWords.add(activity.getResources().getString(R.string.u_Passport));
        typeWords.add(activity.getResources().getString(R.string.u_Family_Book));
        typeWords.add(activity.getResources().getString(R.string.u_Others));

        typeCodes.add("PPID");
        typeCodes.add("PPRT");
        typeCodes.add("FABO");
        typeCodes.add("OTHE");

        ArrayAdapter typeAdapter = new ArrayAdapter(activity, R.layout.item_sc_umoney_spinner, typeWords);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);

        SharedListHolder.getInstance().refresh();
    }

    private void bindListeners() {
        registerButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Nothing is sent when validation fails; validateInput itself shows the toast or
                // error icon.
                if (!validateInput()) {
                    return;
                }

                UMoneyRegisterRequest registerRequest = new UMoneyRegisterRequest();
                registerRequest.setRegisterType(1);
                // Null view fields fall back to an empty string; name and document number are
                // trimmed before sending.
                registerRequest.setFullName(nameEdit == null ? "" : nameEdit.getText().toString().trim());
                registerRequest.setBirthday(birthdayParam);
                // Gender is sent as 1 for male and 0 otherwise, matching the prefill mapping.
                if (maleRadio != null && maleRadio.isChecked()) {
                    registerRequest.setGender(1);
                } else {
                    registerRequest.setGender(0);
                }

                // The cast is needed because typeCodes is a raw List; the index comes from the
                // spinner, whose four items line up with the codes.
                registerRequest.setPaperType((String) typeCodes.get(selectedTypeIndex));
                registerRequest.setPaperNumber((idEdit != null) ? idEdit.getText().toString().trim() : "");
                registerRequest.setAttachment(null);

                requestService.registerUMoney(new HttpCallback() {
                    @Override
                    public void onFailure(String errorMessage) {
                        // Shows a generic error toast through the application context;
                        // errorMessage is only passed on to the superclass.
                        super.onFailure(errorMessage);
                        Toast.makeText(ApplicationController.getInstance(),
                                activity.getString(R.string.e601_error_but_undefined), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        SerializableBase response = gson.fromJson(result, SerializableBase.class);
                    }
                }, registerRequest);
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTypeIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the date held in calendar, so a second opening starts from the last
                // pick.
                new DatePickerDialog(activity, dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        KeyboardUtils2.attachHideKeyboardListener(frame, activity);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The validation error icon is cleared once the trimmed text has at least two
                // characters: "A" keeps it, "Al" removes it.
                if (s.toString().trim().length() > 1) {
                    nameEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 1) {
                    idEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selected state that validation sets to highlight the field.
                nameEdit.setSelected(false);
            }
        });

        idEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idEdit.setSelected(false);
            }
        });
    }

    /**
     * Checks run in order and the first failure returns false: age, empty name, special characters
     * in the name, empty document number, special characters in it. Only the age and empty-field
     * checks show a toast; the special-character checks only mark the field.
     */
    private boolean validateInput() {
        long encodeDate = System.currentTimeMillis();
        // DateFormat.format accepts a Number and reads it as epoch milliseconds, so this yields
        // the current four-digit year.
        currentYear = Integer.parseInt(yearFormat.format(encodeDate));
        // Compares years only: a birthYear 16 below currentYear passes whatever the month and day,
        // 15 below fails, and 0 or a future year also fails.
        if (birthYear == 0 || currentYear < birthYear || (currentYear - birthYear < 16)) {
            Toast.makeText(ApplicationController.getInstance(), activity.getString(R.string.u_error_year), Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            nameEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_validate, 0);
            nameEdit.setSelected(true);
            nameEdit.requestFocus();
            Toast.makeText(ApplicationController.getInstance(), activity.getString(R.string.u_error_name_validate), Toast.LENGTH_LONG).show();
            return false;
        } else if (containsSpecialChars(nameEdit.getText().toString().trim())) {
            nameEdit.requestFocus();
            nameEdit.setSelected(true);
            nameEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_validate, 0);
            return false;
        } else if (TextUtils.isEmpty(idEdit.getText())) {
            idEdit.requestFocus();
            idEdit.setSelected(true);
            idEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_validate, 0);
            Toast.makeText(ApplicationController.getInstance(), activity.getString(R.string.u_error_idcard_validate), Toast.LENGTH_LONG).show();
            return false;
        } else if (containsSpecialChars(idEdit.getText().toString().trim())) {
            idEdit.requestFocus();
            idEdit.setSelected(true);
            idEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_validate, 0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Compiles the pattern on each call; find returns true if any single character from the class
     * appears anywhere. "a.b" matches on the dot, while "ab-c d" passes because hyphen and space
     * are not in the class.
     */
    private boolean containsSpecialChars(String text) {
        Pattern pattern = Pattern.compile("[$&+,:;=?@#|_%^!*()></'.~]");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * Called only from the picker, after calendar is set. birthdayParam uses a fresh Locale.US
     * format rather than compactFormat, so this path does not depend on the device locale.
     */
    private void updateDateDisplay() {
        dateText.setText(displayFormat.format(calendar.getTime()));
        birthdayParam = new SimpleDateFormat("ddMMyyyy", Locale.US).format(calendar.getTime());
    }

}
