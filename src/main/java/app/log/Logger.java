package app.log;

public class Logger extends app.logging.Logger {
}
