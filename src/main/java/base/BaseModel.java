package base;

/**
 * Common base of the server models (app.model.Vehicle). It holds nothing; Gson fills the subclass
 * fields.
 */
public class BaseModel {
}
