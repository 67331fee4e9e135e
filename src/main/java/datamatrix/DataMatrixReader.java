/*
 * Reads a Data Matrix symbol from a binarized image and returns its text, raw bytes and corner
 * points as a Result. With the PURE_BARCODE hint it treats the image's black area as an unrotated
 * symbol. It samples one pixel per module into a new matrix and reports no points. Without the
 * hint, a detector locates the symbol first. Both paths feed the same Decoder, and its byte
 * segments and error correction level are copied into the result metadata when present.
 */
package datamatrix;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.decoder.Decoder;

import java.util.List;
import java.util.Map;

import com.google.zxing.ChecksumException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.BinaryBitmap;

public final class DataMatrixReader implements Reader {

  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  private final Decoder decoder = new Decoder();

  /**
   * Locates and decodes a Data Matrix code in an image.
   *
   * @return the decoded result
   */
  @Override
  public final Result decode(BinaryBitmap image) throws ChecksumException, com.google.zxing.FormatException, NotFoundException {
    // A null hint map always takes the detector path.
    return decode(image, null);
  }

  @Override
  public final Result decode(BinaryBitmap image, Map hints)
      throws ChecksumException, com.google.zxing.FormatException, NotFoundException {
    com.google.zxing.common.DecoderResult decoderResult;
    ResultPoint[] points;
    // Only the presence of the key matters; its value is never read.
    if (hints != null && hints.containsKey(com.google.zxing.DecodeHintType.PURE_BARCODE)) {
      BitMatrix bits = image.getBlackMatrix();
      int[] topLeft = bits.getTopLeftOnBit();
      int[] bottomRight = bits.getBottomRightOnBit();
      if (topLeft == null || bottomRight == null) {
        throw NotFoundException.getNotFoundInstance();
      }
      // The module size is the length of the black run starting at the top-left corner.
      int width = bits.getWidth();
      int scanX = topLeft[0];
      int scanY = topLeft[1];
      // Walks right along the top row of the black area, starting from the top-left on pixel.
      while (scanX < width && bits.get(scanX, scanY)) {
        scanX++;
      }
      // If the run reaches the image edge, no light module ends it, so no module size can be
      // measured.
      if (scanX == width) {
        throw NotFoundException.getNotFoundInstance();
      }

      // Example: topLeft (10,10) with the run ending at x=13 gives moduleSize 3; bottomRight
      // (39,39) then gives (39-10+1)/3 = 10 modules each way. Integer division drops leftover
      // pixels, and a black area smaller than one module gives zero and is rejected below.
      int moduleSize = scanX - topLeft[0];
      if (moduleSize == 0) {
        throw NotFoundException.getNotFoundInstance();
      }

      int left = topLeft[0];
      int top = topLeft[1];
      int right = bottomRight[0];
      int bottom = bottomRight[1];
      int matrixWidth = (right - left + 1) / moduleSize;
      int matrixHeight = (bottom - top + 1) / moduleSize;
      if (matrixWidth <= 0 || matrixHeight <= 0) {
        throw NotFoundException.getNotFoundInstance();
      }
      // Push in the "border" by half the module width so that we start
      // sampling in the middle of the module.
      int nudge = moduleSize / 2;
      top += nudge;
      left += nudge;

      // Now just read off the bits
      BitMatrix newBits = new BitMatrix(matrixWidth, matrixHeight);
      for (int y = 0; y < matrixHeight; y++) {
        // Continuing the example, nudge is 1, so samples fall at 11, 14, ... 38, the middle pixel
        // of each 3-pixel module.
        int iOffset = top + y * moduleSize;
        for (int x = 0; x < matrixWidth; x++) {
          if (bits.get(left + x * moduleSize, iOffset)) {
            newBits.set(x, y);
          }
        }
      }

      decoderResult = decoder.decode(newBits);
      points = NO_POINTS;
    } else {
      // The detector finds and resamples the symbol in any position; its points give the symbol's
      // location in the image.
      com.google.zxing.common.DetectorResult detectorResult = new com.google.zxing.datamatrix.detector.Detector(image.getBlackMatrix()).detect();
      decoderResult = decoder.decode(detectorResult.getBits());
      points = detectorResult.getPoints();
    }
    Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, com.google.zxing.BarcodeFormat.DATA_MATRIX);
    // Metadata entries are added only when the decoder supplied a value.
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public final void reset() {
    // do nothing
  }

}
