/*
 * Turns the result of the use-log POST into a Boolean for the owner's callback. Only a body
 * exactly equal to "true" gives TRUE; a network failure or any other body gives FALSE.
 */
package app.service;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class RecordUseLogCallback implements Callback {
    final UseLogger owner;
    RecordUseLogCallback(UseLogger owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.owner.callback.onBooleanResult(Boolean.FALSE);
    }

    @Override
    public final void onResponse(Call call, Response Response) throws IOException {
        String str = Response.body().string();
        if (str.equals("true"))
            this.owner.callback.onBooleanResult(Boolean.TRUE);
        else
            this.owner.callback.onBooleanResult(Boolean.FALSE);
    }
}
