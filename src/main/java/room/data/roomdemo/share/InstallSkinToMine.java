package room.data.roomdemo.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import room.data.roomdemo.MyApp;
import room.data.roomdemo.MyConfig;
import room.data.roomdemo.R;
import room.data.roomdemo.render.utils.SkinRender;

public class InstallSkinToMine {
    /**
     * Writes the bitmap as custom.png into the selected game folder, then switches the
     * game_skintypefull line in options.txt to the custom model that matches the skin. Each
     * failure shows a generic toast and returns false, but only after earlier steps may already
     * have changed files. Returns true once both files are written.
     */
    public static boolean Install(Context context, Bitmap img) {
        //пути к папкам MInecraft-а
        String minePath = Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftpe"; //release
        String minePathTrial = Environment.getExternalStorageDirectory() + "/games/com.mojang.trial/minecraftpe"; //trial
        // The stored custom path is used exactly as given and is not joined to external storage.
        // The default value is relative, so it only resolves if a full path was saved earlier.
        String customMinePathRoot = MyApp.getSharedPreferences().getString(MyConfig.SELECT_MINE_CUSTOM_PATH, "/games/com.mojang/minecraftpe");

        // The value 2 selects the trial folder and 3 selects the stored custom path. Any other
        // value, including the default 0, keeps the release folder.
        int mine = MyApp.getSharedPreferences().getInt(MyConfig.SELECT_MINE, 0); //выбранная версия Миента (2 - триал, 3 - кастомная, иначе релиз)

        if (mine == 2) //если выбрана версия - триал
            minePath = minePathTrial; //ставит путь к папке триала
        else if (mine == 3) //если выбрана версия - кастомная
            minePath = customMinePathRoot; //ставит путь к папке кастомного пути



        //устанавливаем скин
        File folder = new File(minePath); //папка Миента
        // This stays null unless a game_skintypefull line is found. Because the code returns when
        // num is -1, a null is never written.
        String skinTypeLine = null, //переменная для хранения типа дефолтной модели игрока (слим/широкая)
                oldSkinName = "custom.png";

        // If the folder does not exist, nothing is deleted. The stream below then fails to open
        // and the error toast is shown.
        if (folder.isDirectory() && folder.exists()) { //папка, и существует ли она вообще
            File old = new File(folder, oldSkinName); //весь путь к файлу использованой ранее кастомной модели скина
            old.delete(); //удаляем предидущую самую последнюю установленную кастомную модель
        }

        FileOutputStream output = null;
        try { output = new FileOutputStream(new File(folder, oldSkinName)); //пробуем создать файл
        } catch (FileNotFoundException e) { e.printStackTrace(); } //пробуем создать файл
        if (output == null) { //не удалось создать?
            Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
            return false;
        }
        //если отсюда не вернулось, то файл успешно создан и его можно использовать для записи в него
        try { //запись кастомного сгенерированного скина в созданный файл
            // A failed write or encode ends the install here, before options.txt is touched.
            boolean written = img.compress(Bitmap.CompressFormat.PNG, 100, output); //запись кастомного сгенерированного скина в созданный файл
            try { output.flush(); //сброс буфера
            } finally { output.close(); } //закрытие потока
            if (!written) throw new IOException("custom.png not written");
        } catch (IOException e) { e.printStackTrace(); Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show(); return false; }


        //устанавливаем тип тела в options
        File optionsBase = new File(folder, "options.txt"); //весь путь к файлу options
        // At this point the skin file has already been written. A failure from here on leaves the
        // new skin in place with the old body type.
        ArrayList<String> options = new ArrayList<>(); //строки файла options

        BufferedReader reader = null; //считываем файл
        try { reader = new BufferedReader(new FileReader(optionsBase));  //считываем файл
        } catch (FileNotFoundException e) { e.printStackTrace(); } //считываем файл
        if (reader == null) { //не удалось считать?
            Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
            return false;
        }
        String textLine; //если отсюда не вернулось, то файл успешно считан
        while (true) { //пока все не считается
            try { textLine = reader.readLine(); //пока все не считается
            } catch (IOException e) { e.printStackTrace(); options.clear(); break; } //при ошибке чтения файл не меняется: строки не найдется
            if (textLine == null) break; //пока не считалось все никогда сюда не зайдет
            options.add(textLine); //добавляет файл построчнов в массив данных
        }
        try { reader.close(); //конец операции чтения файла
        } catch (IOException e) { e.printStackTrace(); } //конец операции чтения файла
        int num = -1; //-1 - что бы потом отследить произошла замена строки или нет
        // If several lines match, the last one wins. The chosen model is taken from the skin, so
        // it is the same for every match.
        for (String text : options)
            if (text.contains("game_skintypefull:")) { //смотрим в массиве строку "game_skintypefull:"
                // indexOf returns the first line equal to this text. For duplicate identical
                // lines, that first one is the one replaced.
                num = options.indexOf(text); //строка таким образом берется
                // Steve-shaped skins get Standard_Custom and all other skins get
                // Standard_CustomSlim.
                skinTypeLine = SkinRender.isSteveSkin(img) ? "game_skintypefull:Standard_Custom" : "game_skintypefull:Standard_CustomSlim";
            } //в зависимости от модели тела альнагаго скина вставляет ту или иную строку


        if (num != -1) { //если замена строки произошла
            options.remove(num); //удаляет эту строку
            options.add(num, skinTypeLine); //и вместо нее добавляет новую
        } else { Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show(); return false; } //строку не смогли заменить
        StringBuilder out = new StringBuilder(); //новый массив в который запишется все в том числе и изменности


        // Every line gets a trailing newline, so the file always ends with one, even if the
        // original did not.
        for (String t : options) { out.append(t).append('\n'); } //новый массив в который запишется все в том числе и изменности
        try {
            // The new content is written to a side file that then replaces options.txt, so a
            // failed write leaves the old options.txt as it was.
            File optionsNew = new File(folder, "options.txt.new"); //новый файл рядом со старым
            FileWriter writer = new FileWriter(optionsNew); //новый пустой файл
            try { writer.append(out); //записывает в файл содержимое массива с изменностью
                writer.flush(); //сбрасывает буфер
            } finally { writer.close(); } //закрыввает файл
            if (!optionsNew.renameTo(optionsBase)) throw new IOException("options.txt not replaced"); //заменяет старый файл
            Toast.makeText(context, R.string.installed, Toast.LENGTH_SHORT).show();
            return true;
        } catch (IOException e) { e.printStackTrace(); Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show(); return false; }
    }
}
