/*
 * Runs the login screen: the user picks or types a platform host, then either signs in with an
 * account and password or logs in as a visitor. The button handlers check the host and set the API
 * base URL, then call the presenter. The presenter answers through loginSuccess/loginFail or
 * visitorSuccess/visitorFail, which close the spinner. accountDatas holds the recent account names
 * saved for the current host. It is shared with the account popup's adapter, so it is changed in
 * place and the adapter is then notified. Until the privacy dialog is confirmed, both login
 * buttons only show that dialog. initData needs the views and adapters that initView creates, so
 * it must run after initView.
 */
package dornera.com.cloudcontrol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.api.ApiConfig;
import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.bean.BlueBoothInfo;
import dornera.com.cloudcontrol.bean.PassWordBean;
import dornera.com.cloudcontrol.bean.UserData;
import dornera.com.cloudcontrol.bean.VisitorBean;
import dornera.com.cloudcontrol.constant.GlobalConst;
import dornera.com.cloudcontrol.contract.LoginContract;
import dornera.com.cloudcontrol.presenter.LoginPresenter;
import dornera.com.cloudcontrol.util.ActivityCollector;
import dornera.com.cloudcontrol.util.InternetUtil;
import dornera.com.cloudcontrol.util.MultiLanguageUtils;
import dornera.com.cloudcontrol.util.SpUtils;
import dornera.com.cloudcontrol.util.SystemUtil;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView {


    private Button btn_login, btn_visitor_login;
    private TextView tv_go_forum, tvLanguage;
    private EditText et_account,et_pwd;
    /**
     * Set only by the remember-password checkbox listener. loginSuccess reads it to decide whether
     * the typed password is stored.
     */
    private boolean isRemenPwd;
    /**
     * Recent account names for the current host, newest first, trimmed to three after each login.
     * This same list object is handed to AccountDropdownAdapter, so it is always cleared and
     * refilled, never reassigned.
     */
    private List<String> accountDatas=new ArrayList<>();

    private CheckBox mCbDisplayPassword, isRemenPwdCheckBox;
    private ImageView img_action_down;
    /**
     * Fixed hosts offered in the host dropdown, shown in insertion order.
     */
    private ArrayList<String> mIpArrayList;
    private EditText mIpEditText;
    private ImageView mImageView;
    /**
     * Row holding the host field; its height times the host count sizes the host popup.
     */
    private View mView;
    private DropdownAdapter mDropdownAdapter;
    private AccountDropdownAdapter mDropdownAccountAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView mAccountlistView;
    /**
     * Reused holder for the per-account saved record. It is replaced by the loaded record when an
     * account is picked from the dropdown.
     */
    PassWordBean passWordBean=new PassWordBean();

    /**
     * 弹出窗口
     */
    private PopupWindow pop;
    /**
     * Created lazily on the first tap of the account arrow, then reused.
     */
    private PopupWindow accountPop;

    private ProgressDialog progressDialog;

    /**
     * Host text from the last button press, with all spaces removed.
     */
    private String address;
    private AlertDialog.Builder builder;
    private AlertDialog.Builder hintbuilder;
    private TextView userAgreement,userPrivacy;


    @Override
    protected LoginPresenter loadPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

        // When the system marked this launch as bringing an existing task to the front, this new
        // instance closes at once and skips restoring saved credentials.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // 是否记住密码
        if ((boolean) SpUtils.get("isSave", false)) {
            isRemenPwdCheckBox.setChecked(true);
            et_account.setText((String) SpUtils.get("account",""));
            et_pwd.setText((String) SpUtils.get("password",""));
        }
        accountDatas.clear();
        // Saved accounts are stored per host, so the lookup uses the host now in the field, which
        // initView filled from the saved ADDRESS.
        accountDatas.addAll(SpUtils.getAccountList(this,mIpEditText.getText().toString().trim()));
        // The adapter holds this same list, so it only needs to be told the contents changed.
        mDropdownAccountAdapter.notifyDataSetChanged();


    }

    @Override
    protected void initListener() {
        // 语言切换
        tvLanguage.setOnClickListener(new View.OnClickListener() {
            // Any stored language other than empty or "zh" counts as English. The cycle is system
            // default → Chinese → English → Chinese.
            @Override
            public void onClick(View v) {
                // 中/英 切换
                if (TextUtils.isEmpty(SpUtils.getString(getApplication(), "SP_LANGUAGE", ""))) {
                    // 当前使用系统语言,切换为中文
                    MultiLanguageUtils.changeLanguage(getApplication(), "zh", "ZH");
                    toast("zh");
                } else if ("zh".equals(SpUtils.getString(getApplication(), "SP_LANGUAGE", ""))) {
                    // 当前使用中文,切换为英文
                    MultiLanguageUtils.changeLanguage(getApplication(), "en", "US");
                    toast("en");
                } else {
                    // 当前使用英文,切换为中文
                    MultiLanguageUtils.changeLanguage(getApplication(), "zh", "ZH");
                    toast("zh");
                }
                // 关闭所有页面并重新打开登录页
                ActivityCollector.finishAll();
                // Every activity is closed first, and then a fresh login screen is started so the
                // whole UI is built again.
                Intent intent = new Intent(getApplication(), LoginActivity.class);
                startActivity(intent);
            }
        });

        //应用论坛
        tv_go_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), ForumWebActivity.class);
                startActivity(intent);
            }
        });

        //用户协议
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), AgreementActivity.class);
                startActivity(intent);
            }
        });

        //隐私政策
        userPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), PrivacyActivity.class);
                startActivity(intent);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the privacy dialog is accepted, a tap only shows that dialog and seeds the
                // default notification window; no request is sent.
                if (SpUtils.isFirst()) {
                    showPrivate();
                    SpUtils.put("NOTIFICATION_BEGIN_TIME","08:00");
                    SpUtils.put("NOTIFICATION_END_TIME","16:00");
                } else {
                    address = mIpEditText.getText().toString();
                    // Spaces are removed anywhere in the text, for example " host .com" becomes
                    // "host.com".
                    address = address.replaceAll(" ", "");
                    if (InternetUtil.isHttpUrl("http://" + address)) {
                        ApiConfig.setBaseUrl("http://" + address + "/");
                        if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
                            toastWithIconWarning(getString(R.string.account_not_allow_empty));
                        } else if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                            toastWithIconWarning(getString(R.string.password_not_allow_empty));
                        } else {
                            // The account and password are sent trimmed. The spinner stays up
                            // until a presenter callback dismisses it.
                            mPresenter.login(et_account.getText().toString().trim(), et_pwd.getText().toString().trim());
                            progressDialog.show();
                        }
                    } else {
                        toastWithIconWarning(getString(R.string.IPError));
                    }
                }
            }
        });
        btn_visitor_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtils.isFirst()) {
                    showPrivate();
                    SpUtils.put("NOTIFICATION_BEGIN_TIME","08:00");
                    SpUtils.put("NOTIFICATION_END_TIME","16:00");
                } else {
                    address = mIpEditText.getText().toString();
                    address = address.replaceAll(" ", "");
                    if (InternetUtil.isHttpUrl("http://" + address)) {
                        ApiConfig.setBaseUrl("http://" + address + "/");
                        // Visitor login skips the credential checks and only needs a valid host.
                        mPresenter.visitor();
                        progressDialog.show();
                    } else {
                        toastWithIconWarning(getString(R.string.IPError));
                    }
                }
            }
        });

        isRemenPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The choice is saved at once, so initData restores the checkbox on the next
                // launch even if no login succeeds.
                SpUtils.put("isSave",b);
                isRemenPwd = b;
            }
        });
        img_action_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropdownAccountAdapter.notifyDataSetChanged();
                if (accountPop == null) {
                    // The height is the account count times the account field's height, so 3
                    // accounts with a 48px field give 144px. The width is 200dp.
                    accountPop = new PopupWindow(mAccountlistView, SystemUtil.dip2px(200f), accountDatas.size()*et_account.getHeight() );
                    // A background is set so that outside touches can dismiss the popup.
                    accountPop.setBackgroundDrawable(new BitmapDrawable());
                    accountPop.setOutsideTouchable(true);
                    accountPop.showAsDropDown(et_account);
                } else {
                    if (accountPop.isShowing()) {
                        accountPop.dismiss();
                    } else {
                        // The list may have grown or changed with the server since the popup was made.
                        accountPop.setHeight(accountDatas.size()*et_account.getHeight());
                        accountPop.showAsDropDown(et_account);
                    }
                }
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop == null) {
                    // Sized the same way: host count times the address row's height, at 200dp
                    // wide.
                    pop = new PopupWindow(mRecyclerView, SystemUtil.dip2px(200f), mIpArrayList.size() * mView.getHeight());
                    pop.setBackgroundDrawable(new BitmapDrawable());
                    pop.setOutsideTouchable(true);
                    pop.showAsDropDown(mView);
                } else {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    } else {
                        pop.showAsDropDown(mIpEditText);
                    }
                }
            }
        });

        //设置输入框密码可见与不可见状态
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //密码显示输入
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //光标移到末尾
                    et_pwd.setSelection(et_pwd.getText().length());
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd.setSelection(et_pwd.getText().length());
                }
            }
        });
    }
    /**
     * Builds an oval shape drawable painted fully transparent.
     */
    private Drawable getDrawable(){
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return shape;
    }
    @Override
    protected void initView() {
        // On first run, map SDK setup waits for the privacy dialog's confirm button. Otherwise the
        // SDK is initialised here with BD09LL coordinates.
        if (SpUtils.isFirst()){
            showPrivate();
            SpUtils.put("NOTIFICATION_BEGIN_TIME","08:00");
            SpUtils.put("NOTIFICATION_END_TIME","16:00");
        }else {
            SDKInitializer.initialize(SampleApplication.getmContext());
            SDKInitializer.setCoordType(CoordType.BD09LL);
        }

        // Neither back nor an outside touch can close the spinner, so only a presenter callback
        // hides it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        initBlueSet();

        mIpArrayList = new ArrayList<>();
        mIpArrayList.add("www.cloudplatform.example");
        mIpArrayList.add("yy.cloudplatform.example");
        mIpArrayList.add("iot.cloudplatform.example");

        mView = findViewById(R.id.layout);

        tvLanguage = (TextView) findViewById(R.id.tv_lg);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_visitor_login = (Button) findViewById(R.id.btn_visitor_login);
        tv_go_forum = (TextView) findViewById(R.id.tv_go_forum);
        
        img_action_down = (ImageView) findViewById(R.id.img_action_down);

        mCbDisplayPassword = (CheckBox) findViewById(R.id.cb_display_password);

        mIpEditText = (EditText) findViewById(R.id.et_ip);
        // Pre-fills the host that last logged in successfully, or the first built-in host if none
        // is saved.
        mIpEditText.setText(SpUtils.getString(this,"ADDRESS","www.cloudplatform.example"));
        mImageView = (ImageView) findViewById(R.id.iv_down);
        isRemenPwdCheckBox = (CheckBox) findViewById(R.id.cb_remember_pwd);
        userAgreement=(TextView) findViewById(R.id.tv_agreement);
        userPrivacy=(TextView) findViewById(R.id.tv_privacy);
        et_account = (EditText) findViewById(R.id.et_login_account);
        et_pwd = (EditText) findViewById(R.id.et_login_password);
        // Both dropdown lists are standalone RecyclerViews that are not part of the layout. Each
        // becomes the content view of its popup.
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDropdownAdapter = new DropdownAdapter(this, mIpArrayList);
        mRecyclerView.setAdapter(mDropdownAdapter);


        mAccountlistView = new RecyclerView(this);
        mAccountlistView.setLayoutManager(new LinearLayoutManager(this));
        // Receives accountDatas itself rather than a copy, so in-place edits show after a notify.
        mDropdownAccountAdapter = new AccountDropdownAdapter(LoginActivity.this, accountDatas);
        mAccountlistView.setAdapter(mDropdownAccountAdapter);
    }

    /**
     * 查看手机上的蓝牙是否开启，并记录状态
     */

    public void initBlueSet() {
        // Stores the default adapter in the shared BlueBoothInfo. It is null when the device has
        // no Bluetooth, and then GlobalConst.blueToothStatus keeps its previous value.
        BlueBoothInfo.getInstance(LoginActivity.this).setmBluetoothAdapter(BluetoothAdapter.getDefaultAdapter());
        if (BlueBoothInfo.getInstance(LoginActivity.this).getmBluetoothAdapter() != null) {
            if (BlueBoothInfo.getInstance(LoginActivity.this).getmBluetoothAdapter().isEnabled()) {
                GlobalConst.blueToothStatus = true;
            } else {
                GlobalConst.blueToothStatus = false;
            }
        }
    }

    @Override
    public void loginSuccess(UserData data) {
        // ADDRESS is saved only on success, so the next launch pre-fills a host that worked.
        progressDialog.dismiss();
        SpUtils.put("ADDRESS", mIpEditText.getText().toString().trim());

        // With remember-password on, the credentials are saved both as the last account/password
        // and in a per-account record along with the host. With it off, the per-account record
        // keeps the host and an empty password.
        if (isRemenPwd) {
            SpUtils.put("account",et_account.getText().toString().trim());
            SpUtils.put("password",et_pwd.getText().toString().trim());

            passWordBean.setPassWord(et_pwd.getText().toString().trim());
            passWordBean.setPlatformAddress(mIpEditText.getText().toString().trim());
            SpUtils.setUserPwsAccount(this, et_account.getText().toString().trim(), passWordBean);
        }else {
            passWordBean.setPassWord("");
            passWordBean.setPlatformAddress(mIpEditText.getText().toString().trim());
            SpUtils.setUserPwsAccount(this, et_account.getText().toString().trim(), passWordBean);
        }

        // Move-to-front without duplicates: [a,b,c] after logging in as b becomes [b,a,c]. Logging
        // in as d gives [d,b,a,c], which is then trimmed to [d,b,a].
        if (accountDatas.contains(data.getUserName())) {
            accountDatas.remove(data.getUserName());
        }
        accountDatas.add(0,data.getUserName());
        if (accountDatas.size()>3){
           // subList is a view of accountDatas, so the entries are copied out first. Clearing
           // accountDatas before copying would empty the sublist too.
           accountsCopy.clear();
           accountsCopy.addAll(accountDatas);
           accountDatas.clear();
           accountDatas.addAll(accountsCopy.subList(0,3));
        }
        mDropdownAccountAdapter.notifyDataSetChanged();
        // The trimmed list is saved under the host now in the field.
        SpUtils.setAccountList(accountDatas,mIpEditText.getText().toString().trim());

        // The login screen finishes before the main screen starts, so it is not left on the back
        // stack.
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * Scratch buffer used only to trim accountDatas to three entries.
     */
    private List<String> accountsCopy= new ArrayList<>();
    @Override
    public void loginFail(String content) {
        progressDialog.dismiss();
        toastWithIconWarning(content);
    }

    @Override
    public void visitorSuccess(VisitorBean visitorBean) {
        progressDialog.dismiss();
        SpUtils.put("ADDRESS", mIpEditText.getText().toString().trim());
        // The visitor is recorded under the fixed name "visitor" with an empty password. The
        // dropdown treats it like any other account.
        SpUtils.put("account","visitor");
        SpUtils.put("password","");

        if (accountDatas.contains("visitor")) {
            accountDatas.remove("visitor");
        }
        accountDatas.add(0,"visitor");
        if (accountDatas.size()>3){
            accountsCopy.clear();
            accountsCopy.addAll(accountDatas);
            accountDatas.clear();
            accountDatas.addAll(accountsCopy.subList(0,3));
        }
        mDropdownAccountAdapter.notifyDataSetChanged();
        SpUtils.setAccountList(accountDatas,mIpEditText.getText().toString().trim());

        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void visitorFail(String content) {
        progressDialog.dismiss();
        toastWithIconWarning(content);
    }


    @Override
    protected void otherViewClick(View v) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent carrying exit=true closes this screen.
        if (intent != null) {
            boolean isExit = intent.getBooleanExtra("exit", false);
            if (isExit)
                this.finish();
        }
    }

    /**
     * Lists the built-in hosts. Picking one fills the host field and switches to that host's saved
     * accounts.
     */
    class DropdownAdapter extends RecyclerView.Adapter<DropdownAdapter.DropdownViewHolder> {

        private ArrayList<String> mStringArrayList;
        private Context mContext;

        public DropdownAdapter(Context context, ArrayList<String> stringArrayList) {
            mStringArrayList = stringArrayList;

            mContext = context;
        }

        @Override
        public DropdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DropdownViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_ip_item, null));
        }

        @Override
        public void onBindViewHolder(DropdownViewHolder holder, int position) {
            holder.mIpTextView.setText(mStringArrayList.get(position));
            holder.mIpTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads getAdapterPosition at click time, so the row's current position is
                    // used rather than the one captured at bind time.
                    mIpEditText.setText(mStringArrayList.get(holder.getAdapterPosition()));
                    accountDatas.clear();
                    // The account list is not notified here. The account arrow handler calls
                    // notifyDataSetChanged before it shows the popup.
                    accountDatas.addAll(SpUtils.getAccountList(LoginActivity.this, mIpEditText.getText().toString().trim()));
                    // The typed credentials are cleared because they belonged to the previous
                    // host.
                    et_account.setText("");
                    et_pwd.setText("");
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
                mIpTextView = (TextView) itemView.findViewById(R.id.tv_ip);
            }
        }
    }


    /**
     * Lists recent accounts for the current host. A tap fills the account and its saved password;
     * the delete icon asks before removing the account.
     */
    class AccountDropdownAdapter extends RecyclerView.Adapter<AccountDropdownAdapter.AccountDropdownViewHolder> {

        private List<String> mStringArrayList;
        private Context mContext;

        public AccountDropdownAdapter(Context context, List<String> stringArrayList) {
            mStringArrayList = stringArrayList;

            mContext = context;
        }

        @Override
        public AccountDropdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AccountDropdownViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_account_item, null));
        }

        @Override
        public void onBindViewHolder(AccountDropdownViewHolder holder, int position) {
            holder.mAccountTextView.setText(mStringArrayList.get(position));
            holder.mAccountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the account already in a non-empty field only closes the popup and
                    // keeps the typed password. Otherwise the account is filled in and its saved
                    // password is loaded for that account and host.
                    if (!TextUtils.isEmpty(et_account.getText().toString().trim())&&mStringArrayList.get(holder.getAdapterPosition()).equals(et_account.getText().toString().trim())){

                    }else {
                        et_account.setText(mStringArrayList.get(holder.getAdapterPosition()));

                        //重新读取该账号保存的密码
                        passWordBean = SpUtils.getUserPwsAccount(LoginActivity.this, et_account.getText().toString().trim(), mIpEditText.getText().toString().trim());
                        // Cleared first so that a missing record leaves no password from the
                        // previous account.
                        et_pwd.setText("");
                        if (passWordBean != null) {
                            et_pwd.setText(passWordBean.getPassWord());
                        }
                    }
                    accountPop.dismiss();
                }
            });

            holder.delAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before the confirm dialog opens.
                    accountPop.dismiss();
                    showDel(mStringArrayList.get(holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mStringArrayList.size();
        }

        class AccountDropdownViewHolder extends RecyclerView.ViewHolder {

            TextView mAccountTextView;
            ImageView delAction;

            public AccountDropdownViewHolder(View itemView) {
                super(itemView);
                mAccountTextView = (TextView) itemView.findViewById(R.id.tv_account);
                delAction= (ImageView) itemView.findViewById(R.id.img_del);
            }
        }
    }



    /**
     * Asks before removing accountID. On confirm it is dropped from the shared list, which is then
     * re-saved under the current host. Only the list is rewritten here.
     */
    private void showDel(String accountID) {

        builder = new AlertDialog.Builder(this).setIcon(R.mipmap.logo)//设置标题的图片
                .setTitle(getString(R.string.app_hint_dialog_title))//设置对话框的标题
                .setMessage(getString(R.string.tip_del_account_someone,accountID)).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        accountDatas.remove(accountID);
                        mDropdownAccountAdapter.notifyDataSetChanged();
                        SpUtils.setAccountList(accountDatas,mIpEditText.getText().toString().trim());
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

    private Dialog mDialog;
    /**
     * Shows the privacy dialog unless it is already showing, so repeated taps don't stack dialogs.
     * Cancel closes the login screen. Confirm marks first run as done with putFirst and
     * initialises the map SDK. The dialog is cancelable, so dismissing it with back leaves first
     * run pending and the next button tap shows it again.
     */
    public void showPrivate() {
        if (mDialog != null && mDialog.isShowing())
            return;
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hint_private, null);
        TextView tvFirst=(TextView) view.findViewById(R.id.tv_1);
        TextView tvSecond=(TextView) view.findViewById(R.id.tv_2);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        tvFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), AgreementActivity.class);
                startActivity(intent);
            }
        });
        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), PrivacyActivity.class);
                startActivity(intent);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                LoginActivity.this.finish();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                SpUtils.putFirst();
                SDKInitializer.initialize(SampleApplication.getmContext());
                SDKInitializer.setCoordType(CoordType.BD09LL);
            }
        });
        mDialog.setContentView(view);
        // The window's current attributes are copied, the width is set to full screen, and the
        // result is applied after show.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        window.setAttributes(params);
        mDialog.setCancelable(true);

    }
}
