package util2;

import java.lang.reflect.Type;
import java.util.Date;

import w2.j_2;
import w2.k_2;
import w2.l_2;
import w2.p_2;
import w2.q_2;
import w2.r_2;

public class GsonFactory
{
    /**
     * Request dönüşümü için gli gson
     */
    public static w2.f_2 createGson()
    {
        w2.g_2 gsonbuilder = new w2.g_2();
        gsonbuilder.d(w2.d_2.UPPER_CAMEL_CASE);
        gsonbuilder.c(Date.class, new k_2<Date>() {
            public Date deserialize(l_2 json, Type typeOfT, j_2 context)
            {
                return new Date(json.k().w());
            }
        });
        gsonbuilder.c(Date.class, new r_2<Date>() {
            public l_2 serialize(Date src, Type typeOfSrc, q_2 context)
            {
                // Dates are written as milliseconds from getTime(). A null date produces null.
                return src == null ? null : new p_2(src.getTime());
            }
        });

        return gsonbuilder.b();
    }
}
