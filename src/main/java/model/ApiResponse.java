package model;

/**
 * Gson model of the parking search reply (GET api/v1/cars?API_key&Park_ID&Plate), parsed by
 * ApiResponseCallback kind 0: the car found for the plate in the park.
 */
public class ApiResponse {
    public String Park_ID;
    public String Plate;
}
