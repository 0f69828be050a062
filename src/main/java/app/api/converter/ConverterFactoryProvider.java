package app.api.converter;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConverterFactoryProvider {

    public static Converter.Factory create() {
        return GsonConverterFactory.create();
    }
}
