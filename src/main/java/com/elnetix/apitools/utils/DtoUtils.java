/*
 * Converts objects between shapes by writing them to JSON with Gson and reading that JSON back as
 * the target class.
 */
package com.elnetix.apitools.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DtoUtils {

    public static <T> T parse(Class<T> target, Object object) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(object), target);
    }

    public static <T> List<T> parseList(Class<T> target, Object object) {
        ArrayList<T> dtos = new ArrayList<>();
        final Gson gson = new Gson();

        ((List<?>) object).stream().forEach(dto -> {
            dtos.add(gson.fromJson(gson.toJson(dto), target));
        });

        return dtos;
    }
}
