package datamatrix;

import a7.b_2;

import e7.d_2;

import java.util.List;
import java.util.Map;

import t6.c_2;
import t6.i_2;
import t6.k_2;
import t6.m_2;
import t6.n_2;
import t6.o_2;

import u.e_2;

public final class DataMatrixReader implements k_2 {

  private static final o_2[] NO_POINTS = new o_2[0];

  private final d_2 decoder = new d_2();

  /**
   * Locates and decodes a Data Matrix code in an image.
   *
   * @return the decoded result
   */
  @Override
  public final m_2 b(e_2 image) throws c_2, t6.e_2, i_2 {
    return a(image, null);
  }

  @Override
  public final m_2 a(e_2 image, Map hints)
      throws c_2, t6.e_2, i_2 {
    a7.d_2 decoderResult;
    o_2[] points;
    // With the pure-barcode hint, modules are read on an axis-aligned grid between the corner
    // points. Without it, the detector locates the code.
    if (hints != null && hints.containsKey(t6.d_2.PURE_BARCODE)) {
      b_2 bits = image.l();
      int[] topLeft = bits.h();
      int[] bottomRight = bits.d();
      if (topLeft == null || bottomRight == null) {
        throw i_2.a();
      }
      // The module size is the length of the black run starting at the top-left corner.
      int width = bits.i();
      int scanX = topLeft[0];
      int scanY = topLeft[1];
      while (scanX < width && bits.c(scanX, scanY)) {
        scanX++;
      }
      // A black run that reaches the right edge gives no module size.
      if (scanX == width) {
        throw i_2.a();
      }

      int moduleSize = scanX - topLeft[0];
      if (moduleSize == 0) {
        throw i_2.a();
      }

      int left = topLeft[0];
      int top = topLeft[1];
      int right = bottomRight[0];
      int bottom = bottomRight[1];
      // Example: left 10, right 49 and module size 4 give (49 - 10 + 1) / 4 = 10 columns.
      int matrixWidth = (right - left + 1) / moduleSize;
      int matrixHeight = (bottom - top + 1) / moduleSize;
      if (matrixWidth <= 0 || matrixHeight <= 0) {
        throw i_2.a();
      }
      // Push in the "border" by half the module width so that we start
      // sampling in the middle of the module.
      int nudge = moduleSize / 2;
      top += nudge;
      left += nudge;

      // Now just read off the bits
      b_2 newBits = new b_2(matrixWidth, matrixHeight);
      for (int y = 0; y < matrixHeight; y++) {
        int iOffset = top + y * moduleSize;
        for (int x = 0; x < matrixWidth; x++) {
          if (bits.c(left + x * moduleSize, iOffset)) {
            newBits.k(x, y);
          }
        }
      }

      decoderResult = decoder.a(newBits);
      // The grid path reports no result points.
      points = NO_POINTS;
    } else {
      e_2 detectorResult = new f7.c_2(image.l()).a();
      decoderResult = decoder.a(detectorResult.k());
      points = detectorResult.t();
    }
    m_2 result = new m_2(decoderResult.g(), decoderResult.d(), points, t6.a_2.DATA_MATRIX);
    List<byte[]> byteSegments = decoderResult.a();
    // Optional metadata is attached only when the decoder produced it.
    if (byteSegments != null) {
      result.h(n_2.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.b();
    if (ecLevel != null) {
      result.h(n_2.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public final void c() {
    // do nothing
  }

}
