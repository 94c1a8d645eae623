/*
 * Runs the login screen: it restores the last account, server address and, when remembering is on,
 * the stored password from the JNRS preferences and Realm, then validates the fields and hands a
 * JSON body to the presenter. The presenter answers through jumpToMain or loginFail, and both
 * dismiss the loading dialog that onClick creates, so a request must start from onClick. On
 * success the account, address and password choice are saved, and AuthManager, GlobalConst and
 * HttpManager receive the returned user data before MainActivity starts and this activity
 * finishes. A popup list of preset addresses can fill the address field.
 */
package dornera.com.cloudcontrol;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.realm.Realm;

import java.util.ArrayList;

import dornera.com.cloudcontrol.activity.AgreementActivity;
import dornera.com.cloudcontrol.bean.AuthManager;
import dornera.com.cloudcontrol.bean.BlueBoothInfo;
import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.ILoginView;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.LoginData;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.bean.UserData;
import dornera.com.cloudcontrol.constant.GlobalConst;
import dornera.com.cloudcontrol.myView.JnrsLoadingDialog;
import dornera.com.cloudcontrol.presenterImp.ILoginPresenterImp;
import dornera.com.cloudcontrol.util.InternetUtil;
import dornera.com.cloudcontrol.util.Utils;

/*
 * Implement the login global logic
 * */
public class LoginFragment extends Fragment implements View.OnClickListener,
        ILoginView {

    /*
     * url for requset
     * */
    private String loginUrl;
    //    私有变量保存设置的网络IP
    private String ip, account, pwd;
    /*
     * button for login
     * */
    private Button btn_login;
    /*
     * login accout and version info
     * */
    private EditText et_account, et_pwd, mIpEditText;
    private ImageView mImageView;
    private TextView tv_version, userAgreement;
    /**
     * Created on the first arrow click and reused after that, so it is null until then; the text
     * and layout listeners check for null before using it.
     */
    private PopupWindow pop;
    private RecyclerView mRecyclerView;
    /**
     * Preset server addresses in dropdown order; the list size also sets the popup height.
     */
    private ArrayList<String> mIpArrayList;
    /*
     * the logic style for login
     * */
    private Presenter mILoginPresenter;
    /*
     * if the password is remembered
     * */
    private CheckBox isRemenPwdCheckBox;
    /**
     * Mirrors the checkbox and the ISREMEMPWD preference; jumpToMain reads it to decide whether
     * the Realm record keeps the password.
     */
    private boolean isRemenPwd;
    /**
     * v is the inflated fragment root that every lookup searches; mView is the row the popup takes
     * its width and row height from and hangs under on first show.
     */
    private View v, mView;
    /*
     * data save and store
     * */
    private Realm realm;
    /*
     * dialog for loading
     * */
    private JnrsLoadingDialog jnrsLoadingDialog;

    /**
     * Adapter over mIpArrayList; a tapped row writes into mIpEditText and closes pop.
     */
    private DropdownAdapter mDropdownAdapter;

    /**
     * init must run before setListener, because setListener attaches listeners to views and to the
     * popup list that init looks up and creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_login, container, false);
        Utils.changeStatusLightTextColor(getActivity(), false);
        initBlueSet();
        /*
         * get the component from xml
         * */
        init();
        /*
         * bind the listener to the view component
         * */
        setListener();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // init opens the Realm with each new view
        realm.close();
    }

    /*
     * init the component
     * */
    private void init() {
        // Every Realm query and write in this fragment uses this instance, which is opened per
        // view and closed when the view is destroyed.
        realm = Realm.getDefaultInstance();
//      添加下拉的IP地址
        mIpArrayList = new ArrayList<>();
        // The first preset is also the default address when none has been saved.
        mIpArrayList.add("www.cloudhost.example/wsjc");
        mIpArrayList.add("yy.cloudhost.example/wsjc");

        mView = v.findViewById(R.id.layout);
        mIpEditText = (EditText) v.findViewById(R.id.et_ip);
        mImageView = (ImageView) v.findViewById(R.id.iv_down);

        isRemenPwdCheckBox = (CheckBox) v.findViewById(R.id.cb_remember_pwd);
        mILoginPresenter = new ILoginPresenterImp(this);
        btn_login = (Button) v.findViewById(R.id.btn_login);
        et_account = (EditText) v.findViewById(R.id.et_login_account);
        et_pwd = (EditText) v.findViewById(R.id.et_login_password);
        // The JNRS file holds the account, the address and the remember flag; setRemember and
        // jumpToMain write these same keys.
        SharedPreferences mPreferences = getActivity().getSharedPreferences("JNRS", Context.MODE_PRIVATE);
        isRemenPwd = mPreferences.getBoolean("ISREMEMPWD", false);
        // Set before the account watcher below is attached, so this prefill does not trigger its
        // Realm lookup.
        et_account.setText(mPreferences.getString("ACCOUNT", ""));
        // Only with remembering on is the saved account's password looked up; a missing record
        // leaves the field empty.
        if (isRemenPwd) {
            LoginData dbLoginData = realm.where(LoginData.class).equalTo("name", mPreferences.getString("ACCOUNT", "")).findFirst();
            et_pwd.setText(dbLoginData != null ? dbLoginData.getPwd() : "");
        }

        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Typing an account fills the password from that name's Realm record whatever the
            // checkbox says. Clearing the account clears the password, and an unknown name leaves
            // the current password in place. For a name saved with remembering off the stored
            // password is empty, so the field is cleared.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    et_pwd.setText("");
                } else {
                    LoginData dbLoginData = realm.where(LoginData.class).equalTo("name", s.toString()).findFirst();
                    if (dbLoginData != null) {
                        et_pwd.setText(dbLoginData.getPwd());
                    }
                }
            }
        });

        mIpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Emptying the address closes an open dropdown; it only reopens on the next arrow
            // click.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()) && pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });

        btn_login.setOnClickListener(this);

        userAgreement = (TextView) v.findViewById(R.id.tv_agreement);
        userAgreement.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AgreementActivity.class);
                startActivity(i);
            }
        });
        /*
         * show the version code
         * */
        tv_version = (TextView) v.findViewById(R.id.tv_version);

        // Falls back to the first preset when no address has been saved yet; pop is still null
        // here, so the watcher above does nothing.
        mIpEditText.setText(mPreferences.getString("ADDRESS", "www.cloudhost.example/wsjc"));
        // The change listener is attached later in setListener, so restoring the box here does not
        // write the preference again.
        isRemenPwdCheckBox.setChecked(isRemenPwd);

        /*
         *  显示请求下拉列表
         */
        mRecyclerView = new RecyclerView(getContext());
        // Built once and handed to the PopupWindow when the popup is first created.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDropdownAdapter = new DropdownAdapter(getContext(), mIpArrayList);
        mRecyclerView.setAdapter(mDropdownAdapter);

        /*
        * init the login version text
        * */
        initLoginText();
    }

    private void setListener() {
        /*
         * ip list button image click listener
         */
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop == null) {
                    // Height is one mView height per address; for example two presets under a
                    // 48-pixel row give a 96-pixel popup. The first show hangs under mView, and
                    // later shows hang under mIpEditText.
                    pop = new PopupWindow(mRecyclerView, mView.getWidth(), mIpArrayList.size() * mView.getHeight());
                    pop.showAsDropDown(mView);
                    // A background drawable together with outside touch lets a tap outside the
                    // popup close it.
                    pop.setBackgroundDrawable(new BitmapDrawable());
                    pop.setOutsideTouchable(true);
                } else {
                    // Later clicks toggle the existing popup instead of building a new one.
                    if (pop.isShowing()) {
                        pop.dismiss();
                    } else {
                        pop.showAsDropDown(mIpEditText);
                    }

                }
            }
        });
        /*
         * set the remember password listener
         */
        isRemenPwdCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        setRemember(isChecked);
                    }
                });

        /*
         * when the layout changes while the popup is showing,
         * dismiss it and show it again below the ip input after a short delay
         * */
        v.findViewById(R.id.rl).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                            // The 200 ms delay lets the new layout settle before the popup is
                            // placed again under the address field; the delayed show does not
                            // check pop a second time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pop.showAsDropDown(mIpEditText);
                                }
                            }, 200);
                        }
                    }
                }

        );
    }


    /*
     * click listener
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // checkCorrect also sets loginUrl, so the request below only runs with a URL built
                // from the current fields.
                if (checkCorrect()) {
                    if (InternetUtil.IsConnectedInternet(getActivity())) {
                        /*
                         * dialog for loading
                         * */
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        jnrsLoadingDialog = new JnrsLoadingDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("LOADINGTEXT", "正在登录...");
                        jnrsLoadingDialog.setArguments(bundle);
                        // Dismissed by jumpToMain or loginFail when the presenter answers.
                        jnrsLoadingDialog.show(fragmentManager, "JNRS");
//                      post account to login action and get account info;
                        JSONObject obj = new JSONObject();
                        // The body carries the field text as typed, while the space-stripped
                        // copies from checkCorrect go only to URLManager.
                        obj.put("loginName", et_account.getText().toString());
                        obj.put("password", et_pwd.getText().toString());
                        // 100000 is also the type value jumpToMain requires before it acts on a
                        // response.
                        mILoginPresenter.httpRequestByPost(loginUrl, obj.toJSONString(), 100000);
                    }
                }
                break;
        }
    }


    /**
     * apply writes the flag asynchronously. Unticking does not clear a stored password right away;
     * jumpToMain blanks it on the next successful login.
     */
    @Override
    public void setRemember(boolean isRemember) {
        /*
         * set remember with the sharedPrefrence
         * */
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("JNRS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("ISREMEMPWD", isRemember);
        editor.apply();
        isRemenPwd = isRemember;
    }

    @Override
    public void jumpToMain(String res, int type) {
        jnrsLoadingDialog.dismiss();
        // A null response or any other type only dismisses the dialog and leaves the user on this
        // screen.
        if (res != null && type == 100000) {
            /*
             *  parsing data
             * */
            UserData userData = JSON.parseObject(res, UserData.class);
            /*
             * 包含设备权限的集合
             * */
            AuthManager.initAuthManager(userData.getAuthList());
            SharedPreferences mPreferences = getActivity().getSharedPreferences("JNRS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPreferences.edit();
            // account and ip are the space-stripped values from checkCorrect, so "my host" is
            // saved as "myhost".
            editor.putString("ACCOUNT", account);
            editor.putString("ADDRESS", ip);
            editor.apply();
            // One LoginData per account name. A first login creates an unmanaged object, and
            // insertOrUpdate stores it in either branch.
            LoginData dbLoginData = realm.where(LoginData.class).equalTo("name", account).findFirst();
            if (dbLoginData == null) {
                dbLoginData = new LoginData();
                dbLoginData.setName(account);
            }
            if (isRemenPwd) {
                realm.beginTransaction();
                // the password as sent, spaces included
                dbLoginData.setPwd(et_pwd.getText().toString());
                realm.insertOrUpdate(dbLoginData);
                realm.commitTransaction();
            } else {
                realm.beginTransaction();
                // With remembering off the record is still written, with an empty password, so
                // typing this name later clears the password field.
                dbLoginData.setPwd("");
                realm.insertOrUpdate(dbLoginData);
                realm.commitTransaction();
            }
            // Data cached for the previous user is cleared before the new user id goes into
            // GlobalConst and HttpManager.
            InfoLab.getInstance().clearData();
            GlobalConst.userId = userData.getUserId();
            HttpManager.getInstance(mILoginPresenter).setHeaderV(userData.getUserId());
            startActivity(new Intent(getActivity(), MainActivity.class));
            Toast.makeText(getActivity(), R.string.loginSuccess, Toast.LENGTH_SHORT)
                    .show();
            // Finishing removes the login screen, so back from MainActivity does not return here.
            getActivity().finish();
        }
    }

    @Override
    public void loginFail(String httpText) {
        // Shows the presenter's error text in a dialog, and the fields keep their contents for a
        // retry.
        jnrsLoadingDialog.dismiss();
        Utils.errorDialog(getActivity(), httpText);
    }

    @Override
    public void initLoginText() {
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info;
        try {
            // On lookup failure the version label keeps its layout text.
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;
            tv_version.setText("当前版本号 | V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initBlueSet() {
        // The default adapter is null on a device without Bluetooth, and then blueToothStatus
        // keeps whatever value it already had.
        BlueBoothInfo.getInstance(getActivity()).setmBluetoothAdapter(BluetoothAdapter.getDefaultAdapter());
        if ((BlueBoothInfo.getInstance(getActivity())).getmBluetoothAdapter() != null) {
            if (BlueBoothInfo.getInstance(getActivity()).getmBluetoothAdapter().isEnabled()) {
                GlobalConst.blueToothStatus = true;
            } else {
                GlobalConst.blueToothStatus = false;
            }
        }
    }

    @Override
    public boolean checkCorrect() {
        /*
         * get the input text
         * */
        account = et_account.getText().toString();
        // Every space is removed, not only leading and trailing ones, so a field of only spaces
        // counts as empty.
        account = account.replaceAll(" ", "");

        pwd = et_pwd.getText().toString();
        pwd = pwd.replaceAll(" ", "");

        ip = mIpEditText.getText().toString();
        ip = ip.replaceAll(" ", "");
        /*
         *  error check and error message
         * */
        boolean flag = false;
        int errorCode = 0;
        // Checked in the order account, password, address; only the first empty field gets focus
        // and the message.
        if (account.isEmpty()) {
//            设置EditText获取焦点
            et_account.requestFocus();
            errorCode = R.string.IsEmpty;
        } else if (pwd.isEmpty()) {
            et_pwd.requestFocus();
            errorCode = R.string.IsEmpty;
        } else if (ip.isEmpty()) {
            mIpEditText.requestFocus();
            errorCode = R.string.IsEmpty;
        } else {
            flag = true;
        }
        // loginUrl comes from URLManager after its builder is given the stripped address, account
        // and password, so it reflects this check's values.
        if (flag) {
            /*
            * pass the input text to the url manager
            * */
            URLManager.getInstance().getBuilder()
                    .setAddress(ip)
                    .setAccount(account)
                    .setPwd(pwd)
                    .build();

            loginUrl = URLManager.getInstance().getLoginUrl();
        } else
            Toast.makeText(getActivity(), errorCode, Toast.LENGTH_SHORT).show();
        return flag;
    }


//    定义点击列表时的adapter
    class DropdownAdapter extends RecyclerView.Adapter<DropdownAdapter.DropdownViewHolder>{
        private ArrayList<String> mStringArrayList;
        private Context mContext;
        /**
         * Keeps a reference to the fragment's list rather than a copy.
         */
        public DropdownAdapter(Context context,ArrayList<String> list){
            this.mStringArrayList = list;
            this.mContext = context;
        }

        @Override
        public DropdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ip_item,null);
            return new DropdownViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DropdownViewHolder holder, final int position) {

            // The click listener captures the bound position, so a tap always writes the address
            // shown in that row.
            holder.mIpTextView.setText(mStringArrayList.get(position));
            holder.mIpTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIpEditText.setText(mStringArrayList.get(position));
                    // pop exists here, because rows are only visible inside the popup.
                    pop.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mStringArrayList.size();
        }

        class DropdownViewHolder extends RecyclerView.ViewHolder {
            TextView mIpTextView;
            public DropdownViewHolder(View itemView) {
                super(itemView);
                // tv_ip is looked up once per holder and reused each time the row is bound.
                mIpTextView = (TextView) itemView.findViewById(R.id.tv_ip);
            }
        }
    }
}
