/*
 * Displays one skin as an animated 3D model. It lets the user toggle walking and spinning, mark
 * the skin as a favorite, save it to the gallery or hand it to the game. onCreate looks up the
 * skin row by the id in the intent extras, decodes its asset image, and builds the renderer and GL
 * view. It also wires the touch and check-box listeners and sets the heart icon. One Handler runs
 * two runnables: a one-shot delayed walking update, and a spin loop that re-posts itself until it
 * is removed. Button taps go through onClick, which decodes the asset again and needs a network
 * connection before it acts.
 */
package room.data.roomdemo;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import room.data.roomdemo.database.model.Favorite;
import room.data.roomdemo.database.model.Skin;
import room.data.roomdemo.helper.MinecraftSkinRenderer;
import room.data.roomdemo.render.utils.SkinRender;
import room.data.roomdemo.share.InstallSkinToMine;
import room.data.roomdemo.utils.SkinUtils;
import room.data.roomdemo.utils.WebUtils;
import room.data.roomdemo.view.SkinGLSurfaceView;

public class ViewSkinActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built once in onCreate from the decoded skin. The touch listener, both check boxes and both
     * runnables all drive it, so it has to exist before any of them run.
     */
    private MinecraftSkinRenderer mRenderer;
    private SkinGLSurfaceView mGLSurfaceView;

    private AppCompatButton savegallery,savegame;

    /**
     * Holds the image decoded in onCreate. Button clicks decode the asset again instead of reading
     * this field.
     */
    private Bitmap skinBitmap;
    private Skin skin;

    private TextView title;

    /**
     * Used both to create the notification channel on API 26+ and to build each notification, so
     * the two always refer to the same channel.
     */
    private final static String CHANNEL_ID = "1212cc1994";
    /**
     * Set from the first permission check in onCreate, and set to true when a grant arrives. The
     * save paths call checkPermissions again instead of reading it.
     */
    private boolean permissionGranted = false;

    private CheckBox walk_box, check3drotation_box;
    /**
     * Walking preference as read at start. Later check-box changes go to shared preferences but
     * not back into this field.
     */
    private boolean walk_sharedpref;
    private Runnable setWalking, rotationStep;

    private Handler handler;
    AdView adView;

    /**
     * Current spin angle passed to setYRotate. It grows by one per spin step and goes back to zero
     * when spinning stops.
     */
    private int rotationAngle;
    /**
     * Read from the "num" extra and only logged here.
     */
    private int num;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_skin);

        // On API 23+ without storage permission, this already shows the request when the screen
        // opens. The answer arrives in onRequestPermissionsResult.
        permissionGranted = checkPermissions();



        // Banner ad
        adView = new AdView(this, placements.banner, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer  =  findViewById(R.id.banner_container1);
        adContainer.addView(adView);
        adView.loadAd();

        //init btns

        mFavBtn = findViewById(R.id.btn_favourite);
        mFavBtn.setOnClickListener(this);
        savegallery = findViewById(R.id.save_skin_to_gallery);
        savegallery.setOnClickListener(this);
        savegame = findViewById(R.id.save_skin_to_game);
        savegame.setOnClickListener(this);



        handler = new Handler();

        // Being offline only shows an alert here. The screen still loads, since the skin image
        // comes from bundled assets.
        if (!WebUtils.checkConnection(ViewSkinActivity.this)) WebUtils.showAlert(ViewSkinActivity.this);


        Bundle bundle = getIntent().getExtras();
        // getExtras() has to be non-null. A missing "SKIN" key gives 0, and the lookup below has
        // to return a row, because skin.skin is read right after.
        int id = bundle.getInt("SKIN");

        num = bundle.getInt("num");
        Log.d("tatata",String.valueOf(num));
        skin = MyApp.getInstance().getMainDatabase().getSkin().getAllById(id);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        mGLSurfaceView = findViewById(R.id.skinGlSurfaceView);

        Bitmap bitmap = null;
        // If the asset cannot be opened, bitmap stays null and that null goes to the renderer and
        // updateTexture.
        try {
            InputStream mStream = getAssets().open(skin.skin);
            bitmap = BitmapFactory.decodeStream(mStream);
            mStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        title = findViewById(R.id.title);
        title.setText("Skin " + skin.num);

        skinBitmap = bitmap;
        // The third argument is the negation of SkinRender.isSteveSkin for this same bitmap.
        mRenderer = new MinecraftSkinRenderer(this, skinBitmap, !SkinRender.isSteveSkin(skinBitmap));

            // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
            // stencil. The RGBA_8888 surface format matches this alpha channel.
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        // Places the GL surface above the activity window, so the surface's alpha decides how much
        // of the layout under it stays visible.
        mGLSurfaceView.setZOrderOnTop(true);
        mGLSurfaceView.setRenderer(mRenderer, metrics.density);
        // Frames are drawn continuously rather than only when a render is requested.
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);



        //Rotate skin with touch
        mGLSurfaceView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();
                // DOWN and MOVE turn superRun on, and UP and CANCEL turn it off, so it stays on
                // only while a finger is on the view.
                if (action == MotionEvent.ACTION_DOWN) {
                    mRenderer.setSuperRun(true);
                } else if (action == MotionEvent.ACTION_UP) {
                    mRenderer.setSuperRun(false);
                }else if(action == MotionEvent.ACTION_MOVE){
                    mRenderer.setSuperRun(true);
                }else if(action == MotionEvent.ACTION_CANCEL){
                    mRenderer.setSuperRun(false);
                }
                // Returning false leaves the event unconsumed, so the view's own onTouchEvent
                // still receives it.
                return false;
            }
        });




        mRenderer.updateTexture(bitmap);
        // Walking starts off. setWalking switches it to the saved preference 400 ms later.
        mRenderer.mCharacter.setRunning(false);


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);


        SharedPreferences sp = MyApp.getSharedPreferences();
        walk_sharedpref = sp.getBoolean(MyConfig.WALKING,false);


        // Applies the walking preference read at start. It is posted once, with a delay, near the
        // end of onCreate.
        setWalking = new Runnable() {
            @Override
            public void run() {
                mRenderer.mCharacter.setRunning(walk_sharedpref);
            }
        };

        // Self-reposting spin loop. Each run applies the current angle, adds one and schedules
        // itself 8 ms later; for example, after 125 runs the angle is 125. It keeps going until
        // removeCallbacks in rotation3dstart or onDestroy.
        rotationStep = new Runnable() {
            @Override
            public void run() {
                mRenderer.setYRotate(rotationAngle);
                rotationAngle += 1;
                handler.postDelayed(rotationStep, 8);
            }
        };

        walk_box = findViewById(R.id.checkBox2);
        // Checked before the listener is attached, so this call fires no callback.
        walk_box.setChecked(true);
        walk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle applies to the model at once and is stored for the next time the
                // screen opens.
                mRenderer.mCharacter.setRunning(isChecked);
                SharedPreferences sp = MyApp.getSharedPreferences();
                sp.edit().putBoolean(MyConfig.WALKING,isChecked).apply();
            }
        });

        check3drotation_box = findViewById(R.id.rot3d);
        check3drotation_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the choice first, then starts or stops the spin loop.
                rot3dcheck(isChecked);
                rotation3dstart(isChecked);
            }
        });

        handler.postDelayed(setWalking, 400);
        // If the saved value is false, this unchecks the box and fires the listener, which stops
        // walking and writes false back. If it is true, nothing changes and no callback runs.
        walk_box.setChecked(walk_sharedpref);
        // Sets the heart icon from the favorites table before the user can tap it.
        loadFavouritesData();

        setTitle(skin.name);
    }
    /**
     * Starting posts the loop at once. Stopping removes pending spin steps, zeroes the angle and
     * sets the model back to rotation 0, so the next start begins from 0.
     */
    private void rotation3dstart(boolean isChecked){
        if (isChecked){
            handler.post(rotationStep);
        } else {
            rotationAngle = 0;
            handler.removeCallbacks(rotationStep);
            mRenderer.setYRotate(0);
        }
    }
    private void rot3dcheck(boolean isChecked) {
        SharedPreferences sp = MyApp.getSharedPreferences();
        sp.edit().putBoolean(MyConfig.CHECK_3D, isChecked).apply();
    }

    private boolean isFavorite;
    ImageView mFavBtn;

    /**
     * A null row from the favorites table means the skin is not a favorite. isFavorite and the
     * heart icon are both set from that one lookup.
     */
    private void loadFavouritesData() {
        Favorite favorite = MyApp.getInstance().getMainDatabase().getFavorites().getAllSkinId(skin.id);
        isFavorite = favorite != null;
        if (isFavorite) {
            mFavBtn.setImageResource(R.drawable.ic_favorite_black_24dp);
        } else {
            mFavBtn.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        }
    }

    private void showNotify() throws IOException {
        Random r = new Random();
        // nextInt(9991) returns 0 to 9990, so ids fall in 10 to 10000. A repeated id replaces the
        // earlier notification with that id.
        int notificationId = r.nextInt(9991)+10;
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26, so the channel is created on those
        // versions before the builder uses CHANNEL_ID.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = "Skins chanel";
            String description = "Skins chanel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }

        }

        // The asset is decoded again here, and an IOException goes to the caller. The same bitmap
        // serves as the large icon and the expanded picture.
        InputStream stream = getAssets().open(skin.skin);
        Bitmap bm = BitmapFactory.decodeStream(stream);
        stream.close();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,CHANNEL_ID)
                .setLargeIcon(bm)
                .setSmallIcon(R.drawable.ic_nav_popular)
                .setContentTitle(skin.name)
                .setContentText(getString(R.string.downloaded))
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bm));
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    private boolean saveSkinToGallery(Bitmap bitmap, String  filename ) {
        // Without storage permission, the request is made and this save is dropped; the user has
        // to tap again once it is granted. Returns whether the skin was saved.
        if (checkPermissions()) {
            // A false result from SkinUtils.saveToGallery shows the failure toast and falls
            // through to return false.
            if (!SkinUtils.saveToGallery(ViewSkinActivity.this, bitmap, filename)) {
                Toast.makeText(ViewSkinActivity.this, R.string.failed_save_gallery, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ViewSkinActivity.this, R.string.skin_saved_gallery, Toast
                        .LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    private void saveSkinToMineCraft(Bitmap bitmap) {

        // Runs only with storage permission. If the check starts a permission request instead,
        // this tap does nothing more.
        if (checkPermissions()) {
            // A null launch intent means the game package is not installed or has no launcher
            // entry. A null bitmap ends here with no message, and a failed install posts no
            // notification.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
            if (intent != null) {
                // The notification follows only when InstallSkinToMine.Install reports success. An
                // IOException while building it is only logged.
                if (bitmap != null && InstallSkinToMine.Install(ViewSkinActivity.this, bitmap)){
                    try {
                        showNotify();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(ViewSkinActivity.this, R.string.error_instal_mc, Toast.
                        LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Toggles the favorite state by re-reading the table rather than trusting isFavorite. It
     * deletes the existing row or inserts a new one for this skin id, then reloads to refresh the
     * flag and icon.
     */
    public void checkFavorite() {
        Favorite favorite = MyApp.getInstance().getMainDatabase().getFavorites().getAllSkinId(skin.id);
        isFavorite = favorite != null;
        if (isFavorite) {
            MyApp.getInstance().getMainDatabase().getFavorites().Delete(favorite);
        } else {
            Favorite newFavorite = new Favorite();
            newFavorite.skin_id = skin.id;
            MyApp.getInstance().getMainDatabase().getFavorites().Insert(newFavorite);

        }
        loadFavouritesData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // The Up arrow closes the screen and returns false without reaching the
                // superclass.
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // GLSurfaceView has to follow the activity lifecycle. This restarts the rendering that
        // onPause suspends.
        mGLSurfaceView.onResume();
    }

    @Override
    public void onPause() {
        // The GL view is paused here and resumed in onResume; the activity stays open.
        super.onPause();
        mGLSurfaceView.onPause();
    }

    private boolean checkPermissions() {
        // Below API 23 the permission is granted at install, so this returns true without asking.
        // Otherwise a missing grant starts a request with code 1 and returns false at once,
        // without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissions, 1);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);
        // Any request code is accepted and only the first result is checked. An empty array, as
        // when the request is interrupted, counts as not granted.
        if (grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
            permissionGranted = true;
            loadFavouritesData();
        }
    }

    @Override
    public void onClick(View v) {
        // Each click decodes the skin asset afresh, then needs a network connection before any
        // action, including the favorite toggle.
        try {
            InputStream stream = getAssets().open(skin.skin);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (!WebUtils.checkConnection(ViewSkinActivity.this)) {
                WebUtils.showAlert(ViewSkinActivity.this);
                return;
            }

            switch (v.getId()) {
                case R.id.save_skin_to_gallery:
                    // The notification is posted only once the gallery save succeeded.
                    if (saveSkinToGallery(bitmap, skin.name)) showNotify();
                    break;
                case R.id.save_skin_to_game:
                    saveSkinToMineCraft(bitmap);
                    break;
                case R.id.btn_favourite:
                    checkFavorite();
                    break;
            }

        } catch (Exception e) {
            // Any failure from the asset, the save or the notification is caught here and only
            // logged.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // Releases the banner created in onCreate.
            adView.destroy();
        }
        // Stops the spin loop, which would otherwise re-post itself forever.
        handler.removeCallbacks(rotationStep);
        super.onDestroy();
    }

    public void exit(View view) {
        // Takes a View parameter, which is the signature a layout onClick attribute needs.
        finish();
    }
}
