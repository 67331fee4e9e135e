package client;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception
{
   protected final Status status;

   public final Status getStatus()
   {
       return status;
   }

   public ApiException(Status status) {
	   // Message joins b0() and c0() with ": ", using "" when c0() is null.
	   super(status.b0() + ": " + (status.c0() != null?status.c0():""));
       this.status = status;
   }

}
