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
	   // Message joins the status code and message with ": ", using "" when the message is null.
	   super(status.getStatusCode() + ": " + (status.getStatusMessage() != null?status.getStatusMessage():""));
       this.status = status;
   }

}
