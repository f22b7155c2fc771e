/*
 * Converts between Date objects and "yyyy-MM-dd" text using an ICU SimpleDateFormat held per
 * instance.
 */
package jaltalio;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;

import java.text.ParseException;
import java.util.Date;

class DateValueConverter implements ValueConverter {
    DateFormat format;

    DateValueConverter() {
       format = new SimpleDateFormat("yyyy-MM-dd");
    }

    public String format(Date date) {
        return format.format(date);
    }

    public Date parse(String s) throws ParseException {
        return format.parse(s);
    }

    @Override
    public String format(Object dateObj) {
        // The argument must be a Date; any other type fails the cast.
        return format((Date) dateObj);
    }

    /**
     * Failed parses surface as ParseException from the ICU format.
     */
    public Object parseObject(String dateStr) throws ParseException {
        return parse(dateStr);
    }
}
