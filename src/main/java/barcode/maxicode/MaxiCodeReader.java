/*
 * Reads a MaxiCode symbol from a binarised image that is taken to contain only the symbol. decode
 * crops to the set pixels, resamples them into a 30 by 33 module grid and passes that grid to the
 * zxing Decoder, then wraps the output in a Result. The one Decoder is kept across calls, and
 * reset clears nothing.
 */
package barcode.maxicode;

import com.google.zxing.BinaryBitmap;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

public final class MaxiCodeReader implements Reader {

    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    private final Decoder decoder = new Decoder();

    public MaxiCodeReader() { }

    @Override
    public final Result decode(BinaryBitmap image, Map hints) throws ChecksumException, FormatException, NotFoundException {
        // Handles pure barcodes only, with no locating step: the image is always read as one.
        BitMatrix bits = image.getBlackMatrix();
        // A null rectangle means the image has no set pixels, and that case is reported as not
        // found.
        int[] enclosingRectangle = bits.getEnclosingRectangle();
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        BitMatrix matrix = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++) {
            int iy = top + (y * height + (height / 2)) / 33;
            for (int x = 0; x < 30; x++) {
                // Odd rows are shifted half a module to the right and clamped to the box. With
                // width 300, row 1 column 0 samples at 10, against 5 on even rows, and row 1
                // column 29 computes 300, which is clamped to 299.
                int ix = left + Math.min((x * width + (width / 2) + ((y & 0x01) * width / 2)) / 30, width - 1);
                if (bits.get(ix, iy)) {
                    matrix.set(x, y);
                }
            }
        }

        com.google.zxing.common.DecoderResult decoderResult = decoder.decode(matrix);
        Result result = new Result(
                decoderResult.getText(),
                decoderResult.getRawBytes(),
                NO_POINTS,
                BarcodeFormat.MAXICODE);
        // Error-correction level metadata is added only when the decoder supplied one.
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return result;
    }

    @Override
    public final Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        // The two-argument decode never reads hints, so passing null is the same as passing any
        // map.
        return decode(image, null);
    }

    @Override
    public final void reset() {
    }
}
