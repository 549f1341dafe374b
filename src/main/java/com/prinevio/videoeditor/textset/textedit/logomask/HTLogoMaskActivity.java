package com.prinevio.videoeditor.textset.textedit.logomask;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.databinding.ActivityHtLogoMaskBinding;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;

import androidx.profileinstaller.e_2;
import app.assets.BitmapUtil;
import app.assets.CurveSet;
import app.assets.SelectionRect;
import app.textlogo.LogoMaskRunnable;

/**
 * The logo mask: shows the picked picture (extra "imagePath") under a mask shape (extra
 * "maskName", a picture in assets maskPic/), lets the user pan and pinch-zoom the picture, and
 * on done cuts the masked part out as a PNG whose path goes back as the result extra "imagePath".
 */
public class HTLogoMaskActivity extends AppCompatActivity {

    /** Number of live instances. */
    public static int instanceCount;

    public ActivityHtLogoMaskBinding binding;
    public String imagePath;
    public String maskName;

    /** The mask overlay (opaque outside the shape), built by LogoMaskRunnable. */
    public Bitmap maskBitmap;
    /** The picture as shown, and its matrix in the view. */
    public Bitmap imageBitmap;
    public Matrix imageMatrix = new Matrix();
    /** Scale that fits the picture to the mask, and the extra scale that fills the mask. */
    public float imageScale = 1f;
    public float fillScale = 1f;
    /** The logo layer (LogoTouchCallback / TaskRunnable). */
    public Bitmap logoBitmap;
    public Matrix logoMatrix = new Matrix();
    public float logoScale = 1f;
    /** Picture and matrix loaded by BackgroundTask for targetSize. */
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public TargetSize targetSize = new TargetSize(1080, 1080);

    /** Where the mask sits in the container, in view pixels. */
    public CurveSet maskRect;
    public SelectionRect selectionRect;
    /** The mask's frame view and the picture's view. */
    public View cropFrame;
    public ImageView imageView;
    public RelativeLayout coverStart;
    public RelativeLayout coverEnd;
    public HTCircleProgressDialog progressDialog;

    public ScaleGestureDetector scaleDetector;
    public float lastX;
    public float lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        View root = getLayoutInflater().inflate(R.layout.activity_ht_logo_mask, null);
        setContentView(root);
        binding = ActivityHtLogoMaskBinding.bind(root);
        imageView = binding.touchImageView;
        cropFrame = binding.maskImageView;

        imagePath = getIntent().getStringExtra("imagePath");
        maskName = getIntent().getStringExtra("maskName");
        if (imagePath != null) {
            imageBitmap = BitmapUtil.decodeScaledFile(imagePath, 1000f);
        }
        if (imageBitmap == null) {
            finish();
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(imageBitmap);

        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(imageMatrix);
                return true;
            }
        });
        binding.container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onImageTouch(event);
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClicked();
            }
        });

        progressDialog = new HTCircleProgressDialog(this);
        progressDialog.show();
        // The mask overlay is built off the main thread; LogoLayoutRunnable then lays it out.
        binding.container.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new LogoMaskRunnable(HTLogoMaskActivity.this, true, 0)).start();
            }
        });
    }

    /** One finger pans the picture, two fingers zoom it. */
    public boolean onImageTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(imageMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            case MotionEvent.ACTION_UP:
                onLogoTouchEnd();
                return true;
            default:
                return true;
        }
    }

    /** Scales the picture to cover the mask and centres it on the mask. */
    public void resetImageMatrix() {
        if (imageBitmap == null || maskRect == null) return;
        float cover = Math.max((float) maskRect.width / imageBitmap.getWidth(),
                (float) maskRect.height / imageBitmap.getHeight());
        fillScale = imageScale == 0 ? 1f : cover / imageScale;
        imageMatrix.reset();
        imageMatrix.postScale(cover, cover);
        imageMatrix.postTranslate(maskRect.left + (maskRect.width - imageBitmap.getWidth() * cover) / 2f,
                maskRect.top + (maskRect.height - imageBitmap.getHeight() * cover) / 2f);
        imageView.setImageMatrix(imageMatrix);
    }

    /** After a gesture: the mask area is taken as the selection to cut out. */
    public void onLogoTouchEnd() {
        if (maskRect == null) return;
        if (selectionRect == null) selectionRect = new SelectionRect();
        selectionRect.x = maskRect.left;
        selectionRect.y = maskRect.top;
        selectionRect.width = maskRect.width;
        selectionRect.height = maskRect.height;
    }

    /**
     * Maps a point of the view to the picture, in view units of the untransformed picture (the
     * picture stretched over imageView), which e_2 turns into pixels of the source file.
     */
    public float[] mapToImage(float x, float y) {
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        float[] point = new float[]{x, y};
        inverse.mapPoints(point);
        point[0] = point[0] * imageView.getWidth() / imageBitmap.getWidth();
        point[1] = point[1] * imageView.getHeight() / imageBitmap.getHeight();
        return point;
    }

    /** Cuts the masked picture out on a worker thread; FinishLogoMaskRunnable returns it. */
    public void onDoneClicked() {
        if (maskRect == null) return;
        onLogoTouchEnd();
        HTCircleProgressDialog dialog = new HTCircleProgressDialog(this);
        dialog.show();
        new Thread(new e_2(this, dialog, -1)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instanceCount--;
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /** Size the picture is loaded at. */
    public static class TargetSize {
        public final int width;
        public final int height;

        public TargetSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int wInt() {
            return width;
        }

        public int hInt() {
            return height;
        }
    }
}
