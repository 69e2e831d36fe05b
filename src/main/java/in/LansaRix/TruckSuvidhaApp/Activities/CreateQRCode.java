/*
 * Renders a QR code for a JSON object built from the launching intent's extras. onCreate reads
 * loginId, name and vehicleNo as strings, and documentType and memberRoleId as ints with defaults
 * 1 and 4. It serialises them and passes the text to generateQrBitmap, then shows the resulting
 * bitmap in the ImageView.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateQRCode extends AppCompatActivity {
    static {
        System.loadLibrary("native-lib");
    }

    ImageView qrImageView;
    Bitmap qrBitmap;

    /**
     * Encodes the text into a 1000×1000 matrix and paints each cell black or white. Returns null
     * when ZXing rejects the content, which leaves the image view empty.
     */
    Bitmap generateQrBitmap(String qrContent) throws WriterException {
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(
                    qrContent,
                    BarcodeFormat.QR_CODE,
                    1000,
                    1000, null
            );
        } catch (IllegalArgumentException e) {
            // Content could not be encoded
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? getResources().getColor(R.color.black) :getResources().getColor(R.color.white);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        // The stride is fixed at 1000, which equals w only while the matrix comes back at the
        // requested width.
        bitmap.setPixels(pixels, 0, 1000, 0, 0, w, h);
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_qr_code);
        qrImageView=findViewById(R.id.imageView);
        try{
            JSONObject jsonObject=new JSONObject();
            // A missing string extra is null, and JSONObject.put with a null value removes the
            // key, so that field is left out of the encoded text.
            jsonObject.put("loginId",getIntent().getStringExtra("loginId"));
            jsonObject.put("name",getIntent().getStringExtra("name"));
            jsonObject.put("vehicleNo",getIntent().getStringExtra("vehicleNo"));
            jsonObject.put("documentType",getIntent().getIntExtra("documentType",1));
            jsonObject.put("memberRoleId",getIntent().getIntExtra("memberRoleId",4));
            qrBitmap= generateQrBitmap(jsonObject.toString());
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (JSONException e){
            e.printStackTrace();
        }
        qrImageView.setImageBitmap(qrBitmap);
    }
}
