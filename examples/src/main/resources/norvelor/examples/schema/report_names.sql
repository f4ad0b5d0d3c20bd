INSERT INTO report_name (report_name) VALUES ('JR1');
INSERT INTO report_name (report_name) VALUES ('DB1');
