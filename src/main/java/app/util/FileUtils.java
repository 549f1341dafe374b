/*
 * Copies, creates, reads, writes and unzips files and folders, with most methods catching their
 * own exceptions and reporting failure through a boolean or null. createFile and
 * createFileWithParents prepare parent directories and an empty file; copyAssets, copyFile, unzip
 * and writeStringToFile rely on them before opening output streams. Unzipping checks every entry's
 * resolved path against the target folder before anything is written.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    /**
     * 将assets文件复制到指定的目录
     */
    public static boolean copyAssets(Context context, String assetsPath, String targetPath) {
        // An asset path that lists children is treated as a folder and copied recursively; one
        // with no children is opened as a single file, so a folder with no entries takes that
        // branch too.
        boolean state = false;
        try {
            String[] fileNames = context.getAssets().list(assetsPath);
            if (fileNames.length > 0) { // 如果是目录
                //会自动创建子目录的所有父目录
                new File(targetPath).mkdirs();
                state = true;
                for (String fileName : fileNames) {
                    // The recursive call is placed before && so every child is still copied after
                    // an earlier failure, while state keeps false from that point on.
                    state = copyAssets(context, assetsPath + "/" + fileName, targetPath + "/" + fileName) && state; //复制文件夹或文件
                }
            } else { // 如果是文件
                InputStream is = context.getAssets().open(assetsPath);
                try {
                    FileOutputStream fos = new FileOutputStream(createFile(targetPath));
                    try {
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;
                        while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                            fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                        }
                        fos.flush();//刷新缓冲区
                        // A single-file copy returns true directly; any exception is caught below
                        // and returns the current state, which is false in this branch.
                        return true;
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /** 拷贝文件 */
    public static boolean copyFile(File srcFile, File dstFile) {

        // A missing source gives false without creating anything at the destination.
        if (!srcFile.exists()) {
            return false;
        }

        boolean copied = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(srcFile);
            // Missing parent folders and an empty destination file are created first; the stream
            // then truncates any existing content.
            dstFile = createFileWithParents(dstFile);
            fos = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            // copied becomes true only after the whole read loop completes, so any read or write
            // exception leaves false; both streams are closed in finally either way.
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return copied;
    }

    /** 创建目录及文件 */
    public static File createFileWithParents(File file) throws IOException {
        // Parent folders are made only when a parent exists in the path and is missing; an
        // existing file is left as it is and returned.
        if(file.getParent() != null && !new File(file.getParent()).exists()) {
            new File(file.getParent()).mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /** 创建目录及文件 */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        return createFileWithParents(file);
    }

    /** 校验zip解压路径的安全性，防止路径穿越漏洞
     * 当targetFile的结尾通过../穿越到targetDir之前时会抛出异常
     * */
    public static void checkPathTraversal(File targetFile, String targetDir) throws IOException {
        // Both paths are made canonical so ".." segments and symbolic links are resolved before
        // the prefix test.
        String canonicalPath = new File(targetDir).getCanonicalPath();
        // Adding the separator means a target folder "/data/out" does not accept "/data/output/x";
        // the folder itself is also accepted by the equals test.
        String prefix = canonicalPath.endsWith(File.separator) ? canonicalPath : canonicalPath + File.separator;
        String targetPath = targetFile.getCanonicalPath();
        if (!targetPath.equals(canonicalPath) && !targetPath.startsWith(prefix)) {
            throw new IOException(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalPath));
        }
    }

    //从输入流读取文本
    public static String readStreamToString(InputStream in) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            // readLine drops line terminators, so "a\nb" becomes "ab"; an IOException returns null
            // rather than partial text.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    /** 读取文件字符串内容 */
    public static String readFileToString(String filePath) {
        // Lines are joined without their terminators, as in readStreamToString; a missing file or
        // read error returns null.
        File file = new File(filePath);
        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String filed;
            while ((filed = br.readLine()) != null) {
                builder.append(filed);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /** zip压缩包解压 */
    public static boolean unzip(InputStream inputStream, String unzipDir) {
        // The target folder is created first, so each entry can be resolved and checked against
        // it.
        File fileDir = new File(unzipDir);

        if(!fileDir.exists()) {
            fileDir.mkdirs();
        }

        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            byte[] buffer = new byte[1024];
            int count = 0;
            while (zipEntry != null) {
                File targetFile = new File(unzipDir, zipEntry.getName());
                // Zip文件解压路径安全检查
                checkPathTraversal(targetFile, unzipDir);
                if(!zipEntry.isDirectory()){
                    // File entries get their parent folders created, so an archive that lists
                    // files without folder entries still extracts.
                    File file = createFile(unzipDir + File.separator + zipEntry.getName());
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        while ((count = zipInputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                }
                else{
                    // Folder entries use mkdir, which makes one level only; deeper missing folders
                    // come from createFile for the files inside them.
                    File folder = new File(unzipDir + File.separator + zipEntry.getName());
                    folder.mkdir();
                }
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.close();
            // true is returned only after every entry has been extracted; any IOException returns
            // false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(zipInputStream != null){
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    
    /** 写入字符串到文件 */
    public static boolean writeStringToFile(String content, String path) {
        // FileWriter replaces any existing content; the stream is closed in finally, after the
        // return value is set.
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(createFile(path)));
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
