package presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import app.norsavia.org.tw.newversion.model.MarqueeModel;
import app.service.ServerOrigin;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Base of the presenters that call the hospital's web API through Retrofit: it holds the screen's
 * context, a progress dialog the requests show and hide, and the API service.
 */
public class BasePresenter {
    /** The web API; request GETs the given address with the hospital code and the member account. */
    public interface Service {
        @GET
        Call<MarqueeModel> request(@Url String url, @Query("hospno") String first, @Query("account") String second);
    }

    public final Context context;
    public final ProgressDialog progress;
    public final Service service;

    public BasePresenter(Context context) {
        this.context = context;
        this.progress = new ProgressDialog(context);
        this.service = new Retrofit.Builder()
                .baseUrl(ServerOrigin.of("https://webquery.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(context.getMainLooper())::post)
                .build()
                .create(Service.class);
    }

    public final void execute(BooleanCallback request) {
        request.run();
    }
}
