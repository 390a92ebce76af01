package room.data.roomdemo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import room.data.roomdemo.render.utils.SkinRender;

public class SkinUtils {
    private static final String MAIN_FOLDER = "Cipher Skins For Minecraft"; //строковые значения - папка сохранения в галерею

    /**
     * Сохранение скина в галерею.
     *
     * @param context Context.
     * @param map Bitmap.
     * @param name Название скина.
     * @return savingState boolean.
     */
    public static boolean saveToGallery(Context context, Bitmap map, String name) {
        String localName = name + ".png";
        // The folder is created under the root of external storage, not inside the system Pictures
        // directory.
        String storage = Environment.getExternalStorageDirectory() + "/" + MAIN_FOLDER + "/"; //папка, куда сохраняется

        FileOutputStream output = null;
        File folder = new File(storage);

        try {
            if (!folder.exists()) folder.mkdirs(); //если папка не существует, то она создается
            output = new FileOutputStream(new File(folder, localName)); //создание файла, в него потом записывается скин
            // A failed write or encode returns false.
            boolean written = map.compress(Bitmap.CompressFormat.PNG, 100, output); //запись скина в файл

            try {
                output.close();
                // The media scanner broadcast lets the gallery list the new file without a rescan.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(folder, localName))));
                return written;
            } catch (IOException e) { e.printStackTrace(); return false; }
        } catch (FileNotFoundException e) { e.printStackTrace(); return false; }
    }

    /**
     * Сохранение в Minecraft.
     *
     * @param context Context.
     * @param map Bitmap.
     * @param name Название скина.
     * @return savingState boolean.
     */
    public static boolean saveToMineCraft(Context context, Bitmap map, String name) {
        // Minecraft is stopped first so it cannot hold or reread the old skin during the write.
        // This only affects background processes.
        killMinecraft(context);
        // This always uses the release folder and ignores the select_mine preference used by
        // InstallSkinToMine.
        String localSkinsFolder = Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftpe/";

        try {
            File skinsFolder = new File(localSkinsFolder); //файл (папка игры где лежат скины)
            if (!skinsFolder.exists()) skinsFolder.mkdirs(); //если нет такого файла (все скины), то он создается

            FileOutputStream fileOutputStream = new FileOutputStream(skinsFolder.getPath() + "/" + "custom.png");
            boolean written = map.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream); //запись скина
            fileOutputStream.close();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Убийство Minecraft.
     *
     * @param context Context.
     */
    public static void killMinecraft(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        manager.killBackgroundProcesses("com.mojang.minecraftpe");
    }

    /**
     * Шаринг скина.
     *
     * @param context Context.
     * @param skin Bitmap.
     */
    public static void shareSkin(Context context, Bitmap skin) {
        // The rendered body is scaled by 3, for example 32x64 becomes 96x192. Filtering is off so
        // pixel edges stay sharp.
        Bitmap outputBodyToPic = SkinRender.renderBody(skin);
        int renderScale = 3;
        Bitmap outputBodyToPicBigger = Bitmap.createScaledBitmap(outputBodyToPic, outputBodyToPic.getWidth() * renderScale, outputBodyToPic.getHeight() * renderScale, false);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        outputBodyToPicBigger.compress(Bitmap.CompressFormat.PNG, 100, output);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.png");
        try {
            file.createNewFile();
            // A write error is logged and no share starts.
            FileOutputStream stream = new FileOutputStream(file);
            try { stream.write(output.toByteArray()); } finally { stream.close(); }
        } catch (IOException e) { e.printStackTrace(); return; }
        // Other apps get the file through the app's FileProvider; a file:// URI would be refused.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        Intent chooser = Intent.createChooser(share, "Share Skin");
        chooser.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(chooser);
    }
}
