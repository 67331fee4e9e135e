/*
 * Transformation with two modes, chosen by the constructor and recorded in kind. Kind 0 chains a
 * non-empty list of transformations, feeding each result into the next and recycling
 * intermediates. Its id joins the member ids and is computed once, then cached in id2. Kind 1
 * applies one bitmap transformation to the frame of a FrameDrawable resource, uses id2 as the
 * bitmap pool, and reports the wrapped transformation's id.
 */
package transform;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import bitmap.BitmapTransformation;
import bitmap.PooledBitmap;
import frames.FrameDrawable;
import frames.FrameDrawableResource;
import pool.BitmapPool;
import resource.WebMessageHandler;

public final class MultiTransformation implements Transformation2 {
	private final Object wrapped;
	public final int kind;
	private Object id2;

	public MultiTransformation(Transformation2[] transformations) {
		this.kind = 0;
		if(transformations.length < 1) {
			throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
		} else {
			this.wrapped = Arrays.asList(transformations);
		}
	}
	
	@Override
	public final WebMessageHandler transform(WebMessageHandler resource, int outWidth, int outHeight) {
		switch(this.kind) {
		case 0: {
			Iterator iterator = ((Collection)this.wrapped).iterator();

			WebMessageHandler previous = resource;

			while(iterator.hasNext()) {
				Transformation2 transformation;
				WebMessageHandler current = (transformation = (Transformation2)iterator.next()).transform(previous, outWidth, outHeight);
				// An intermediate is recycled only when it is neither the caller's input nor the
				// new result. Example: with A then B, where B returns its input, A's output is
				// kept and returned.
				if(previous != null && !previous.equals(resource) && !previous.equals(current)) {
					previous.recycle();
				}

				previous = current;
			}

			return previous;
		}
		default: {
			FrameDrawable drawable = (FrameDrawable)resource.get();
			Bitmap frame = ((FrameDrawable)resource.get()).getFrame();
			PooledBitmap bitmapResource;
			Bitmap transformed;
			Transformation2 transformation = (Transformation2)this.wrapped;
			// If the transformed bitmap equals the original frame, the input resource is returned
			// unchanged; otherwise a new drawable resource wraps the new frame.
			if(!(transformed = (Bitmap)(transformation.transform(bitmapResource = new PooledBitmap(frame, (BitmapPool)this.id2), outWidth, outHeight)).get()).equals(frame)) {
				resource = new FrameDrawableResource(new FrameDrawable(transformed, transformation, drawable));
			}

			return resource;
		}
		}
	}

	public MultiTransformation(BitmapTransformation transformation, BitmapPool pool) {
		this.kind = 1;
		this.wrapped = transformation;
		this.id2 = pool;
	}

	@Override
	public final String getId() {
		switch(this.kind) {
		default:
			return ((Transformation2)this.wrapped).getId();
		case 0:
			if((String)this.id2 == null) {
				StringBuilder builder;
				builder = new StringBuilder();
				Iterator iterator = ((Collection)this.wrapped).iterator();

				while(iterator.hasNext()) {
					Transformation2 transformation = (Transformation2)iterator.next();
					builder.append(transformation.getId());
				}

				this.id2 = builder.toString();
			}

			return (String)this.id2;
		}
	}
}
